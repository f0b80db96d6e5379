/*
 * Turns on the welcome screen flag, starts Splash and clicks its two hand-off buttons in turn,
 * reading each started intent from the shadow queue.
 */
package competent.groove.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

import utils.Session;

/**
 * The FeetPortLogin hand-off screen hosted by Splash, with the companion package absent.
 */
public class HandOffTest extends AppTest {

    @Test
    public void storePageThenRequestLicenceOpensCompanyLogin() {
        Session.setWelcomeScreen(pref, true);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        splash.findViewById(R.id.login_feetport).performClick();
        Intent store = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The companion package is absent, so the button sends the user to its store listing.
        assertEquals("https://play.google.com/store/apps/details?id=competent.groove.feetport", store.getDataString());
        // Opening the store page leaves Splash running.
        assertFalse(splash.isFinishing());

        splash.findViewById(R.id.requestLicense).performClick();
        assertEquals(CompanyLogin.class.getName(), nextStarted(splash).getComponent().getClassName());
        // Requesting a licence moves to CompanyLogin and finishes Splash.
        assertTrue(splash.isFinishing());
    }
}
