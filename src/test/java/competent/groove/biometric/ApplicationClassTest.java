/*
 * Sets the session flag, calls the application's onCreate directly and reads the Robolectric
 * shadow's started-activity queue to see whether a store-page view intent was issued.
 */
package competent.groove.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import testsupport.AppTest;

import utils.Session;

/**
 * At process start ApplicationClass hands off by the BtnLoginEnable flag (companion package absent).
 */
public class ApplicationClassTest extends AppTest {

    @Test
    public void flagYesOpensStorePageAndNoDoesNothing() {
        ApplicationClass application = (ApplicationClass) context;

        // With 'yes' onCreate must open the store listing.
        Session.setBtnLoginEnable(pref, "yes");
        application.onCreate();
        Intent store = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=competent.groove.feetport", store.getDataString());
        // started from the application, outside any activity's task
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // The first intent was already taken from the queue, so null after this second onCreate
        // means it started nothing.
        Session.setBtnLoginEnable(pref, "No");
        application.onCreate();
        assertNull(shadowOf(application).getNextStartedActivity());
    }
}
