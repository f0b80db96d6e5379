package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.AppTest;

import utils.Session;

/**
 * The app's start (not a test; surefire runs it only when named): launches the launcher activity
 * that the manifest declares, with both server stand-ins running, prints the texts of the screen a
 * person then sees and saves it as a PNG. -Dstart.session=company begins behind the company code
 * check (the session values a passed check would set), -Dstart.session=user also logged in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // An empty value skips the branch, so the app starts as a fresh install with no session
        // values stored.
        String session = System.getProperty("start.session", "");
        if (session.equals("company") || session.equals("user")) {
            // The values are written before the launch so the first screen is created with them;
            // "user" differs from "company" only in the login flag.
            behindLicenceCheck();
            Session.set_user_login(pref, session.equals("user"));
            Session.setWelcomeScreen(pref, true);
        }
        // The launcher activity comes from the manifest through the package manager, so no
        // activity class is named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = launch(launch);
        System.out.println("Launched " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
        // The launcher may open another screen on top of itself (the welcome pages on a first run).
        Intent next = shadowOf(screen).getNextStartedActivity();
        // An implicit intent has no component, and launch() could not turn it into a class, so it
        // is not followed.
        if (next != null && next.getComponent() != null) {
            screen = launch(next);
            System.out.println("On top " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
        }
        View root = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the view must already be laid out; at
        // 360x640dp and hdpi (1.5x) it is 540x960 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start.png"));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png);
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; a class that is not an Activity fails in asSubclass
        // with a ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out and can be drawn.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
