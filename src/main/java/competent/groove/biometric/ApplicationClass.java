/*
 * Runs once when the app process starts. It reads a login-button setting through
 * ObscuredSharedPreferences. Depending on whether Utilities.isPackageExisted reports true, it
 * either starts another package's launch intent with a FragmentName extra or opens that package's
 * store listing.
 */
package competent.groove.biometric;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import utils.ObscuredSharedPreferences;
import utils.Session;
import utils.Utilities;

public class ApplicationClass
        extends Application {


    private SharedPreferences pref;

    @Override
    public void onCreate() {

        try {
            super.onCreate();

            pref = new ObscuredSharedPreferences(this, this.getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE));

            Utilities objectUtilities = new Utilities(getApplicationContext());

            if (objectUtilities.isPackageExisted()) {
                // Any stored value except "No", compared ignoring case, leads to the launch.
                if (!Session.getBtnLoginEnable(pref).equalsIgnoreCase("No")) {

                    Context context = getApplicationContext();

                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("competent.groove.feetport");

                    launchIntent.putExtra("FragmentName", "AttendanceGroove");

                    context.startActivity(launchIntent);
                }

            } else {
                // Only "yes", ignoring case, opens the store here, so any other value does
                // nothing.
                if (Session.getBtnLoginEnable(pref).equalsIgnoreCase("yes")) {
                    // The platform requires FLAG_ACTIVITY_NEW_TASK here because the activity is
                    // started from the Application context, not from an Activity.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=competent.groove.feetport")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, so the app still starts.
            e.printStackTrace();
        }
    }
}
