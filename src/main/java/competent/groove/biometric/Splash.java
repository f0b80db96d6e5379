package competent.groove.biometric;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import service.ReConnect;

import utils.ObscuredSharedPreferences;
import utils.Session;

/**
 * Launcher. It starts the ReConnect service and routes by the session flags: a logged-in user goes
 * to Assignedusers, a checked company code to Login, and anyone else gets the FeetPortLogin
 * hand-off screen hosted here. While the welcome flag is false the welcome pages show first.
 */
public class Splash extends AppCompatActivity {

    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        pref = new ObscuredSharedPreferences(getApplicationContext(), getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE));

        startService(new Intent(this, ReConnect.class));

        if (Session.get_user_login(pref)) {
            startActivity(new Intent(this, Assignedusers.class));
            finish();
        } else if (Session.get_company_login(pref)) {
            startActivity(new Intent(this, Login.class));
            finish();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new FeetPortLogin()).commit();
        }

        // Started last so that the welcome pages sit on top of the screen chosen above.
        if (!Session.getWelcomeScreen(pref)) {
            Session.setWelcomeScreen(pref, true);
            startActivity(new Intent(this, MyWelcomeActivity.class));
        }
    }
}
