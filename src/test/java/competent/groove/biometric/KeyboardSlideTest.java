/*
 * Checks that Login and CompanyLogin animate their logo and text views upward when the content
 * area shrinks, and back down when it grows again. Shrinking the content view by 200 px and firing
 * a global layout pass lets the screens' layout listeners react. Each view's TranslateAnimation is
 * then read at its start and at its end. Restoring the full height checks the reverse animation.
 * slide and translateY read an animation's offsets without playing it: they size the animation
 * against the view and its parent, then sample its transform matrix.
 */
package competent.groove.biometric;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

/**
 * On Login and CompanyLogin the logo and texts slide up while the keyboard shows and back when it hides.
 */
public class KeyboardSlideTest extends AppTest {

    @Test
    public void loginAndCompanyLoginSlideUpAndBack() {
        // behindLicenceCheck comes from AppTest and sets up the state needed to reach the login
        // screens.
        behindLicenceCheck();
        // The default test display is 470 px high: Login moves by 200, CompanyLogin by 180.
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        checkSlide(login, -200, R.id.imagelogo, R.id.txtfeet, R.id.text_login);
        Activity company = Robolectric.buildActivity(CompanyLogin.class).setup().get();
        checkSlide(company, -180, R.id.rel_layout, R.id.biometric_logo);
    }

    /**
     * shift is the expected end offset of the upward slide and the start offset of the return
     * slide. The same value is applied to every id passed in.
     */
    private void checkSlide(Activity activity, float shift, int... ids) {
        View decor = activity.getWindow().getDecorView();
        View content = decor.findViewById(android.R.id.content);
        int width = decor.getWidth();
        int height = decor.getHeight();

        // Cutting 200 px off the content height acts as the keyboard opening.
        content.layout(0, 0, width, height - 200);
        // The global layout pass is dispatched by hand so that listeners on the tree observer see
        // the new size.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        for (int id : ids) {
            // For each view, the first slide must run from 0 to shift, for example from 0 to -200
            // on Login, within half a pixel.
            assertArrayEquals(new float[]{0, shift}, slide(activity.findViewById(id)), 0.5f);
        }

        // Giving back the full height acts as the keyboard closing, so each animation should now
        // run from shift back to 0.
        content.layout(0, 0, width, height);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        for (int id : ids) {
            assertArrayEquals(new float[]{shift, 0}, slide(activity.findViewById(id)), 0.5f);
        }
    }

    /** The vertical offset the view's translate animation applies at its start and at its end. */
    private static float[] slide(View view) {
        TranslateAnimation animation = (TranslateAnimation) view.getAnimation();
        View parent = (View) view.getParent();
        // initialize supplies the view and parent sizes so that the animation's deltas resolve to
        // pixels before it is sampled.
        animation.initialize(view.getWidth(), view.getHeight(), parent.getWidth(), parent.getHeight());
        // A start time of 0 makes the time passed to getTransformation equal to the elapsed time,
        // so 0 and getDuration() are the first and last frames.
        animation.setStartTime(0);
        return new float[]{translateY(animation, 0), translateY(animation, animation.getDuration())};
    }

    private static float translateY(Animation animation, long time) {
        Transformation transformation = new Transformation();
        animation.getTransformation(time, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // MTRANS_Y is the vertical translation among the nine values of the transformation's 3x3
        // matrix.
        return values[Matrix.MTRANS_Y];
    }
}
