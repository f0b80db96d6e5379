package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import bluetooth.BluetoothAdapterInstance;
import bluetooth.Constants;

import dordevia.BluetoothReaderService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import service.ReConnect;

import stubs.FingerprintReader;

import utils.Session;

/**
 * Base of the tests that use the reader: a paired reader stand-in on the adapter the app holds,
 * switched on before each test and off after it.
 */
public abstract class ReaderTest extends AppTest {

    protected static final String ADDRESS = "00:11:22:33:44:01";

    protected BluetoothAdapter adapter;
    protected FingerprintReader reader;

    @Before
    public void switchOnReader() {
        // This is the adapter that AppTest put into BluetoothAdapterInstance, so the pairing is
        // visible to the app.
        adapter = BluetoothAdapterInstance.getInstance();
        reader = new FingerprintReader(adapter, "FP Reader", ADDRESS).pair();
    }

    @After
    public void switchOffReader() throws Exception {
        // Must run after each test, or the reader's thread keeps serving into the next one.
        reader.close();
    }

    /**
     * Links the reader as the app does on a later start: ReConnect opens the saved address.
     */
    protected void linkReader() {
        // The adapter is switched on and the address saved before ReConnect starts, because
        // ReConnect opens the saved address.
        shadowOf(adapter).setEnabled(true);
        Session.setdevice_address(pref, ADDRESS);
        Robolectric.buildService(ReConnect.class).create().startCommand(0, 1);
        // The connection completes on another thread, so the test waits for its state.
        waitFor(() -> Constants.device_reader != null
                && Constants.device_reader.getState() == BluetoothReaderService.STATE_CONNECTED);
    }
}
