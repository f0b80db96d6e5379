/*
 * Builds Dialogalert through its full Robolectric lifecycle, confirms it is not finishing, clicks
 * btnOk and checks the activity then finishes.
 */
package competent.groove.biometric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

/**
 * The alert screen closes on OK.
 */
public class DialogalertTest extends AppTest {

    @Test
    public void okCloses() {
        Dialogalert alert = Robolectric.buildActivity(Dialogalert.class).setup().get();
        assertFalse(alert.isFinishing());
        alert.findViewById(R.id.btnOk).performClick();
        assertTrue(alert.isFinishing());
    }
}
