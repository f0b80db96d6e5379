/*
 * Lets the user enter a company code and checks it with the server before moving on to the login
 * screen. A click on the login button checks that the field is not empty and the device is online,
 * then locks the field and button and sends the request. The response callback either unlocks the
 * inputs with an error message or, when the session's biometric flag is set, opens Login and
 * records that the company login is done. Back returns to Splash with a welcome-screen extra and
 * updates two session flags.
 */
package competent.groove.biometric;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import animation.TranslateAnimationView;

import com.dd.processbutton.iml.ActionProcessButton;

import utils.ConnectionDetector;
import utils.ObscuredSharedPreferences;
import utils.Session;
import utils.Utilities;

import volley.RequestJson;
import volley.interfaces.DoSomeThing;

public class CompanyLogin extends AppCompatActivity implements View.OnClickListener {

    private EditText et_company_code;
    private ActionProcessButton btn_login;
    private ConnectionDetector connection;
    private String company_code;
    /**
     * Obscured shared preferences, used to read the biometric flag and to store the company-login,
     * login and welcome-screen flags.
     */
    private SharedPreferences pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        try {
            // setStatusBarColor is only called on API 23 or newer; older devices keep the default
            // status bar color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(getResources().getColor(R.color.status_bar_grren_color));
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        setContentView(R.layout.activity_company_login);
        new TranslateAnimationView(this).setListnerToRootView(this);
        et_company_code = (EditText) findViewById(R.id.edtcompanyid);
        btn_login = (ActionProcessButton) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        connection = new ConnectionDetector(getApplicationContext());
        pref = new ObscuredSharedPreferences(getApplicationContext(), getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Utilities obj = new Utilities(getApplicationContext());
        int height = obj.getScreenResolution();
        // Top margin is 35 percent of the value from getScreenResolution, rounded down by integer
        // division: 1920 gives 672.
        int top = (height * 35) / 100;
        params.setMargins(0, top, 0, 0);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_login:
                company_code = et_company_code.getText().toString();
                // An empty code only shows a toast; nothing is locked and no request is sent.
                if (company_code.equalsIgnoreCase("")){
                    Toast.makeText(CompanyLogin.this, getResources().getString(R.string.companyCode_mandatory), Toast.LENGTH_SHORT).show();
                }else {
                    if (!connection.isConnectingToInternet()){
                        Toast.makeText(CompanyLogin.this, getResources().getString(R.string.internetException), Toast.LENGTH_SHORT).show();
                    }else {
                        // Disabling both inputs blocks a second request while one is in flight;
                        // only the two error branches of the callback enable them again.
                        btn_login.setEnabled(false);
                        et_company_code.setEnabled(false);
                        btn_login.setProgress(10);
                        btn_login.setText("Loading...");
                        companyLogin();
                    }
                }
                break;
            default:
        }
    }

    /**
     * function to call the company details using the company id
     */
    private void companyLogin(){
        try {
            RequestJson request = new RequestJson(getApplicationContext(), new DoSomeThing() {
                @Override
                public void actionResponse(String response, String key) {
                    Log.d("" + String.valueOf(getClass()), "companyLogin response ******* " + response);
                    // A network error and a "showtoast" reply both clear the code, unlock the
                    // inputs and reset the button text to "Login".
                    if (key.equalsIgnoreCase("KEY_VOLLEY_ERROR")){
                        Toast.makeText(CompanyLogin.this, getResources().getString(R.string.volley_error),Toast.LENGTH_SHORT).show();
                        et_company_code.setText("");
                        et_company_code.setEnabled(true);
                        btn_login.setEnabled(true);
                        btn_login.setProgress(100);
                        btn_login.setText("Login");
                    }else if (key.equalsIgnoreCase("showtoast")){
                        Toast.makeText(CompanyLogin.this, response, Toast.LENGTH_SHORT).show();
                        et_company_code.setText("");
                        et_company_code.setEnabled(true);
                        btn_login.setEnabled(true);
                        btn_login.setProgress(100);
                        btn_login.setText("Login");
                    }else {
                        // Any other key counts as success; the biometric flag is read from
                        // preferences here, and when it is false only a message is shown.
                        if (Session.get_isbiometric(pref)){
                            callLogin();
                        }else{
                            Toast.makeText(CompanyLogin.this, getResources().getString(R.string.is_biometric_permision_message), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            request.companyLogin(company_code);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * function to call the default login activity
     */
    private void callLogin(){
        Intent intent = new Intent(this, Login.class);
        startActivity(intent);
        // The company-login flag is stored after Login has been started, just before this screen
        // finishes.
        Session.set_company_login(pref, true);
        finish();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Splash receives "Key" = "WelcomeScreen"; the login flag is set to true and the
        // welcome-screen flag to false.
        Intent intent = new Intent(this, Splash.class);
        intent.putExtra("Key","WelcomeScreen");
        startActivity(intent);
        Session.setLoginFlag(pref, true);
        finish();
        Session.setWelcomeScreen(pref, false);
    }
}
