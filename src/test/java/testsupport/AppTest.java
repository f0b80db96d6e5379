package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import bluetooth.BluetoothAdapterInstance;
import bluetooth.Constants;

import dordevia.DeviceCommunication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import sqlitedb.CRUD;

import stubs.LicenceServer;
import stubs.TenantServer;

import utils.ObscuredSharedPreferences;
import utils.Session;

import volley.APIConstants;

/**
 * Base of the app's tests: both server stand-ins running on this machine, APIConstants.HOST pointed
 * at the licence stand-in, the process-wide statics the app keeps cleared, and helpers to wait for
 * replies and read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String DB = "db_test";
    public static final String ORGANISATION = "Acme Works";

    protected static LicenceServer licence;
    protected static TenantServer tenant;

    protected Context context;
    protected SharedPreferences pref;

    @Before
    public void startServers() throws Exception {
        // The servers start once per JVM and the static fields carry them from test to test; both
        // start together, so checking licence alone is enough.
        if (licence == null) {
            licence = new LicenceServer();
            licence.start();
            tenant = new TenantServer();
            tenant.start();
        }
        // HOST is set again for every test, since it is a static that anything in the app or a
        // test can change.
        APIConstants.HOST = licence.host();
        // Statics the app keeps for the life of its process; each test is a fresh install.
        Constants.device_reader = null;
        // With db_helper cleared, CRUD opens the database of this test's application instead of
        // keeping a helper made for an earlier one.
        ReflectionHelpers.setStaticField(CRUD.class, "db_helper", null);
        // The app's adapter is replaced with the current default, so a reader that ReaderTest
        // pairs sits on the adapter the app uses.
        ReflectionHelpers.setStaticField(BluetoothAdapterInstance.class, "obj_bluetooth_adapter", BluetoothAdapter.getDefaultAdapter());
        // A timeout or a busy flag left by the previous test would otherwise carry over into this
        // one.
        DeviceCommunication.getInstance().TimeOutStop();
        ReflectionHelpers.setField(DeviceCommunication.getInstance(), "mIsWork", false);
        context = RuntimeEnvironment.getApplication();
        // Tests hand this wrapped store to the Session helpers; it wraps the file named by
        // Session.PREFERENCES.
        pref = new ObscuredSharedPreferences(context, context.getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE));
    }

    @After
    public void settle() {
        // Runs the work still queued on the main looper, so it ends before the next test resets
        // the statics.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The session values a passed company code check would store (the licence stand-in never
     * passes one), with the mobile domain pointing at the tenant stand-in.
     */
    protected void behindLicenceCheck() {
        Session.setFeetPortDatabaseName(pref, DB);
        Session.set_dbname(pref, DB);
        Session.set_organisation(pref, ORGANISATION);
        Session.set_unique_code(pref, "ACME");
        Session.set_isbiometric(pref, true);
        Session.set_company_login(pref, true);
        Session.set_mobile_domain(pref, tenant.domain());
    }

    /**
     * Runs the main looper until condition holds: replies from the servers and the reader arrive on
     * other threads and are delivered there.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The limit is 15 seconds. The condition is checked after each idle pass, so a condition
        // that already holds returns without any sleep.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The 20 ms pause lets the other threads post their replies, which gives at most
                // about 750 rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than a silent return.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The next activity the given one started, or null.
     */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Every text shown under view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Buttons count too, because Button extends TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first, so a parent's text comes before the texts of its children.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
