/*
 * Shows a sign-in screen titled with the organisation name stored in preferences, checks the typed
 * credentials, network access and the READ_PHONE_STATE permission, and then sends a login request
 * through RequestJson. While the request is pending the fields and button are disabled and the
 * button shows a progress state. The response callback either shows an error, clears the form and
 * re-enables it, or opens Assignedusers, records the logged-in flag and closes this screen.
 */
package competent.groove.biometric;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import animation.TranslateAnimationLoginView;

import com.dd.processbutton.iml.ActionProcessButton;

import utils.ConnectionDetector;
import utils.ObscuredSharedPreferences;
import utils.Session;
import utils.Utilities;

import volley.JSONParsingKeys;
import volley.RequestJson;
import volley.interfaces.DoSomeThing;

public class Login extends AppCompatActivity implements View.OnClickListener{
    private EditText et_username;
    private EditText et_password;
    private ActionProcessButton btn_login;
    private TextView compName;
    private String companyName;
    /**
     * Request code sent with the READ_PHONE_STATE request; once the user answers the system
     * dialog, login only goes ahead on the next button tap, because onClick checks the permission
     * again.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    /**
     * Filled from the text fields in onClick and read by login() when it builds the request.
     */
    private String username;
    private String password;
    /**
     * Preferences wrapped in ObscuredSharedPreferences; they supply the organisation name here and
     * receive the logged-in flag in triggerIntent.
     */
    private SharedPreferences pref;
    private ConnectionDetector connection;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        try {
            // The custom status bar colour is only applied on API 23 and above; older devices keep
            // the theme's colour, and any resource error is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(getResources().getColor(R.color.status_bar_grren_color));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_login);
        new TranslateAnimationLoginView(this).setListnerToRootView(this);

        et_username = (EditText)findViewById(R.id.edt_username);
        et_password = (EditText)findViewById(R.id.edt_pssword);
        btn_login = (ActionProcessButton)findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        compName = (TextView)findViewById(R.id.text_login);
        connection = new ConnectionDetector(getApplicationContext());
        pref = new ObscuredSharedPreferences(getApplicationContext(), getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Utilities obj = new Utilities(getApplicationContext());
        int height = obj.getScreenResolution();
        int top = height*35/100;
        params.setMargins(0,top,0,0);

        // Session reads the organisation from the same wrapped preferences, so the title is, for
        // example, "Sign Into Acme" for a stored name of "Acme".
        companyName = Session.get_organisation(pref);
        compName.setText("Sign Into "+companyName);
        int txt_view_width = compName.length();
        int company_name_size = companyName.length();
        if (company_name_size>txt_view_width){
            compName.setTextSize(Float.parseFloat("14"));
        }

    }


    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_login:
                username  = et_username.getText().toString();
                password  = et_password.getText().toString();
                // An empty field is rejected, but a field of only spaces passes this check.
                if (username.equalsIgnoreCase("") || password.equalsIgnoreCase("")){
                    Toast.makeText(this,getResources().getString(R.string.mandatoryFields),Toast.LENGTH_SHORT).show();
                }else if (!connection.isConnectingToInternet()){
                    Toast.makeText(this,getResources().getString(R.string.internetException),Toast.LENGTH_SHORT).show();
                }else {
                    // Inputs are disabled before the request so a second tap cannot send another
                    // login while this one is pending.
                    if (checkPermission() == PackageManager.PERMISSION_GRANTED) {
                        btn_login.setEnabled(false);
                        et_password.setEnabled(false);
                        et_username.setEnabled(false);
                        btn_login.setProgress(10);
                        btn_login.setText("Loading...");
                        login();
                    } else {
                        showPermissionsDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void login() {
        try {
            RequestJson request = new RequestJson(getApplicationContext(), new DoSomeThing() {
                @Override
                public void actionResponse(String response, String key) {
                    Log.d(String.valueOf(getClass()), "companyLogin response ******* "+response);
                    // On a network error both fields are cleared and everything is re-enabled,
                    // with progress 100 and the original label, so the user can try again.
                    if (key.equalsIgnoreCase(JSONParsingKeys.KEY_VOLLEY_ERROR)) {
                        Toast.makeText(Login.this, getResources().getString(R.string.volley_error), Toast.LENGTH_SHORT).show();
                        et_password.setText("");
                        et_username.setText("");
                        btn_login.setEnabled(true);
                        et_password.setEnabled(true);
                        et_username.setEnabled(true);
                        btn_login.setProgress(100);
                        btn_login.setText("Login");
                    } else if (key.equalsIgnoreCase(JSONParsingKeys.KEY_CALLBACK_TOAST)) {
                        Toast.makeText(Login.this, response, Toast.LENGTH_SHORT).show();
                        et_password.setText("");
                        et_username.setText("");
                        btn_login.setEnabled(true);
                        et_password.setEnabled(true);
                        et_username.setEnabled(true);
                        btn_login.setProgress(100);
                        btn_login.setText("Login");
                    } else {
                        triggerIntent();
                    }
                }
            });
            request.login(username,password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The next screen is started before the flag is saved, and finish() takes Login off the back
     * stack so Back does not return to it.
     */
    private void triggerIntent() {
        Intent intent = new Intent(Login.this, Assignedusers.class);
        startActivity(intent);
        Session.set_user_login(pref, true);
        finish();
    }



    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, which onClick compares
     * directly.
     */
    private int checkPermission(){
        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_PHONE_STATE);
        return permissionCheck;
    }
    /**
     * Below API 23 a permission cannot be requested at runtime, so the user is only told to enable
     * it in the app settings.
     */
    private void showPermissionsDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_PERMISSIONS);
        }else{
            try {
                Toast.makeText(this, "Please enable phone permissions from settings of app", Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
