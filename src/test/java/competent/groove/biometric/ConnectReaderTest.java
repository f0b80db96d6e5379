/*
 * Walks a reader link through the Assignedusers and Registeruser menus, Bluetoothdevicelist and
 * the ReConnect service, driving the Bluetooth adapter and broadcasts through Robolectric shadows.
 * The picked address travels back to the caller as an activity result, which triggers the
 * connection and saves the address in the session; ReConnect later reads that saved address to
 * reopen the link.
 */
package competent.groove.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import bluetooth.BluetoothAdapterInstance;
import bluetooth.ConnectBluetooth;
import bluetooth.Constants;

import dordevia.BluetoothReaderService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import service.ReConnect;

import testsupport.ReaderTest;

import utils.Session;

/**
 * Connect the reader: the Connect menu, the device list, the link and its reopening by ReConnect.
 */
public class ConnectReaderTest extends ReaderTest {

    /**
     * Addresses announced during the scan, distinct from the paired reader's ADDRESS.
     */
    private static final String FOUND = "00:11:22:33:44:02";
    private static final String FOUND_TOO = "00:11:22:33:44:03";

    @Test
    public void connectMenuListsDevicesAndLinksThePickedReader() {
        Assignedusers users = Robolectric.buildActivity(Assignedusers.class).setup().get();
        // With Bluetooth off the menu asks to enable it with request code 1; once on, it opens the
        // device list with request code 2.
        shadowOf(adapter).setEnabled(false);
        shadowOf(users).clickMenuItem(R.id.action_connect);
        IntentForResult enable = shadowOf(users).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        assertEquals(1, enable.requestCode);

        shadowOf(adapter).setEnabled(true);
        shadowOf(users).clickMenuItem(R.id.action_connect);
        IntentForResult pick = shadowOf(users).getNextStartedActivityForResult();
        assertEquals(Bluetoothdevicelist.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(2, pick.requestCode);

        Bluetoothdevicelist list = Robolectric.buildActivity(Bluetoothdevicelist.class, pick.intent).setup().get();
        ListView paired = (ListView) list.findViewById(R.id.paired_devices);
        // Paired rows read name, newline, address; row fails the test if the entry is missing.
        int row = row(paired.getAdapter(), "FP Reader\n" + ADDRESS);

        list.findViewById(R.id.button_scan).performClick();
        for (String address : new String[] {FOUND, FOUND_TOO}) {
            BluetoothDevice found = adapter.getRemoteDevice(address);
            shadowOf(found).setName("Door reader");
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        }
        // Idling the main looper lets the receiver handle both broadcasts before the list is read.
        ShadowLooper.idleMainLooper();
        ListView fresh = (ListView) list.findViewById(R.id.new_devices);
        assertEquals(2, fresh.getAdapter().getCount());
        // Found devices are listed in announcement order.
        assertEquals("Door reader\n" + FOUND, fresh.getAdapter().getItem(0));
        assertEquals("Door reader\n" + FOUND_TOO, fresh.getAdapter().getItem(1));

        // Picking a paired row finishes the list with RESULT_OK and the address as an extra.
        paired.performItemClick(paired.getAdapter().getView(row, null, paired), row, row);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(ADDRESS, result.getStringExtra(Constants.SELECTED_DEVICE_ADDRESS));

        // Delivering the result to Assignedusers starts the connection; the wait ends on the toast
        // naming the device, after which the address must be in the session.
        shadowOf(users).receiveResult(pick.intent, Activity.RESULT_OK, result);
        waitFor(() -> "Connected to FP Reader".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ADDRESS, Session.getdevice_address(pref));
    }

    @Test
    public void registeruserMenuReachesTheListAndNoAdapterIsReported() {
        shadowOf(adapter).setEnabled(true);
        Registeruser form = Robolectric.buildActivity(Registeruser.class).setup().get();
        shadowOf(form).clickMenuItem(R.id.connect);
        IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Bluetoothdevicelist.class.getName(), pick.intent.getComponent().getClassName());
        // Registeruser opens the same list with the same request code 2.
        assertEquals(2, pick.requestCode);

        // a device without Bluetooth (AppTest restores the adapter for the next test)
        ReflectionHelpers.setStaticField(BluetoothAdapterInstance.class, "obj_bluetooth_adapter", null);
        Assignedusers users = Robolectric.buildActivity(Assignedusers.class).setup().get();
        shadowOf(users).clickMenuItem(R.id.action_connect);
        // Without an adapter the menu only toasts and starts nothing.
        assertEquals(users.getString(R.string.bluetoothSupport), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(users).getNextStartedActivityForResult());
    }

    @Test
    public void reConnectReopensOnlyASavedAddress() {
        shadowOf(adapter).setEnabled(true);
        // No address is saved yet, so the service opens no reader.
        Robolectric.buildService(ReConnect.class).create().startCommand(0, 1);
        assertNull(Constants.device_reader);

        Session.setdevice_address(pref, ADDRESS);
        // With the address saved, the service builds a reader and the wait lasts until it reports
        // STATE_CONNECTED.
        Robolectric.buildService(ReConnect.class).create().startCommand(0, 2);
        waitFor(() -> Constants.device_reader != null
                && Constants.device_reader.getState() == BluetoothReaderService.STATE_CONNECTED);

        // a screen that links the reader again hears of the link itself
        List<String> heard = new ArrayList<>();
        Registeruser form = Robolectric.buildActivity(Registeruser.class).setup().get();
        // establishConnection reports the linked device's name through the callback.
        new ConnectBluetooth(form).establishConnection(ADDRESS, (response, key) -> heard.add(response));
        waitFor(() -> heard.contains("FP Reader"));
    }

    /**
     * Matches items with equals, so the adapter's items must be the exact row strings.
     */
    private static int row(ListAdapter rows, String text) {
        for (int i = 0; i < rows.getCount(); i++) {
            if (text.equals(rows.getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(text + " not listed");
    }
}
