/*
 * Drives the CompanyLogin screen through three presses of its button: with an empty code, with no
 * active network, and online against a server that refuses the code, checking the toast and the
 * button and field states after each.
 */
package competent.groove.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.dd.processbutton.iml.ActionProcessButton;

import testsupport.AppTest;

/**
 * The company code check from CompanyLogin: the licence stand-in refuses every code.
 */
public class CompanyLoginTest extends AppTest {

    @Test
    public void checksCodeAndShowsRefusal() {
        CompanyLogin screen = Robolectric.buildActivity(CompanyLogin.class).setup().get();
        EditText code = (EditText) screen.findViewById(R.id.edtcompanyid);
        ActionProcessButton button = (ActionProcessButton) screen.findViewById(R.id.btn_login);

        // An empty code stops at the mandatory-field toast before any network check.
        button.performClick();
        assertEquals(screen.getString(R.string.companyCode_mandatory), ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored for the third press.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        code.setText("ACME");
        button.performClick();
        assertEquals(screen.getString(R.string.internetException), ShadowToast.getTextOfLatestToast());
        // The offline refusal leaves the button enabled for a retry.
        assertTrue(button.isEnabled());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        button.performClick();
        assertEquals("Loading...", button.getText().toString());
        // Re-enabling marks the end of the request, so the wait ends with the reply.
        waitFor(() -> button.isEnabled());
        assertEquals("No licence for company code \"ACME\"", ShadowToast.getTextOfLatestToast());
        // A refusal clears the code and restores the label.
        assertEquals("", code.getText().toString());
        assertTrue(code.isEnabled());
        assertEquals("Login", button.getText().toString());
    }
}
