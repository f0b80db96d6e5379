/*
 * Launches Splash under different session flags and checks where it sends the user. On a fresh
 * preferences store it hosts FeetPortLogin in its container, starts MyWelcomeActivity, sets the
 * welcome flag and starts the ReConnect service. Once the welcome flag is set and the licence
 * check is passed, it starts Login and finishes. When the user-login flag is also set, it starts
 * Assignedusers instead.
 */
package competent.groove.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import service.ReConnect;

import testsupport.AppTest;

import utils.Session;

/**
 * The launcher Splash on a fresh install and its routing by the session flags.
 */
public class StartTest extends AppTest {

    @Test
    public void freshInstallShowsHandOffUnderWelcomeAndStartsReConnect() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FeetPortLogin);
        assertEquals(MyWelcomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The welcome flag is set by Splash itself on this first run; nothing in the test sets it
        // beforehand.
        assertTrue(Session.getWelcomeScreen(pref));
        // getNextStartedService returns the service intent the application recorded.
        Intent service = shadowOf((Application) context).getNextStartedService();
        assertEquals(ReConnect.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void routesByCompanyAndUserLogin() {
        Session.setWelcomeScreen(pref, true);
        behindLicenceCheck();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Login is built from the intent Splash sent, and its title joins "Sign Into " with the
        // organisation name from AppTest.
        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        assertEquals("Sign Into " + ORGANISATION, ((TextView) login.findViewById(R.id.text_login)).getText().toString());

        // With the user-login flag also set, the same launch now goes to Assignedusers instead of
        // Login.
        Session.set_user_login(pref, true);
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(Assignedusers.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
