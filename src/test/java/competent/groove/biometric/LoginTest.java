/*
 * Drives Login's button through its guards one after another. An empty password gives the
 * mandatory-fields toast, and no active network gives the internet toast. Without READ_PHONE_STATE
 * the screen asks for that permission, and only once it is granted does a request reach the
 * tenant. A wrong password returns the server's message, clears both fields and re-enables
 * everything. The right password stores the user's name, id and login flag in the Session
 * preferences, finishes Login and starts Assignedusers.
 */
package competent.groove.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.dd.processbutton.iml.ActionProcessButton;

import testsupport.AppTest;

import utils.Session;

/**
 * The organisation login from Login, behind the licence check, against the tenant stand-in.
 */
public class LoginTest extends AppTest {

    @Test
    public void logsInOrShowsWhyNot() {
        behindLicenceCheck();
        // The "41" given to the account here is what later comes back as the user id stored in the
        // session.
        tenant.addAccount(DB, "meena", "s3cret", "41");
        Login screen = Robolectric.buildActivity(Login.class).setup().get();
        EditText username = (EditText) screen.findViewById(R.id.edt_username);
        EditText password = (EditText) screen.findViewById(R.id.edt_pssword);
        ActionProcessButton button = (ActionProcessButton) screen.findViewById(R.id.btn_login);

        // Only the username is filled in, so the first click fails the mandatory-fields check.
        username.setText("meena");
        button.performClick();
        assertEquals(screen.getString(R.string.mandatoryFields), ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved here so it can be put back after the offline case.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        password.setText("wrong");
        button.performClick();
        assertEquals(screen.getString(R.string.internetException), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        button.performClick();
        // The permission check comes after the network check: with the network back, the click
        // asks for READ_PHONE_STATE instead of sending.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        button.performClick();
        // The reply arrives asynchronously, so the test waits until the button is enabled again
        // before reading the toast.
        waitFor(() -> button.isEnabled());
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", username.getText().toString());
        assertEquals("", password.getText().toString());
        assertTrue(username.isEnabled() && password.isEnabled());
        // The button's label goes back to "Login" once the failed attempt is handled.
        assertEquals("Login", button.getText().toString());

        username.setText("meena");
        password.setText("s3cret");
        button.performClick();
        // A successful login finishes the screen, so isFinishing marks that the reply has been
        // handled.
        waitFor(() -> screen.isFinishing());
        assertEquals("meena", Session.getFeetPortUserName(pref));
        assertEquals("41", Session.getFeetPortUserUserId(pref));
        assertTrue(Session.get_user_login(pref));
        // nextStarted returns the intent the screen started last.
        Intent next = nextStarted(screen);
        assertEquals(Assignedusers.class.getName(), next.getComponent().getClassName());
    }
}
