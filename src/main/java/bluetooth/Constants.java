/*
 * Holds request codes, handler message codes, bundle keys and state labels for the Bluetooth code.
 * It also holds mutable static fields that act as shared state: the reader service, the device
 * list adapters and the selected device.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.widget.ArrayAdapter;

import dordevia.BluetoothReaderService;

public class Constants {

    public final static String CONNECTION_LOST = "CONNECTION_LOST";
    // Intent request codes
    public static final int REQUEST_ENABLE_BT = 1;
    public static final int REQUEST_CONNECT_DEVICE = 2;
    // Message types sent from the BluetoothReaderService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final String STATE_MESSAGE_DEVICE_NAME = "MESSAGE_DEVICE_NAME";
    public static final String STATE_MESSAGE_READ = "MESSAGE_READ";
    public static final String STATE_MESSAGE_WRITE = "MESSAGE_WRITE";
    public static final String STATE_MESSAGE_TOAST = "MESSAGE_TOAST";
    // Key names received from the BluetoothReaderService Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String DEVICE_STATE_TOAST = "toast";
    public static final String STATE_CONNECTING = "STATE_CONNECTING";
    public static final String STATE_LISTEN = "STATE_LISTEN";
    public static final String STATE_CONNECTED = "STATE_CONNECTED";
    public static final String STATE_NONE = "STATE_NONE";
    public static final String CONNECTED = "Connected to ";
    public static String SELECTED_DEVICE_ADDRESS = "address";
    /**
     * Set by BluetoothReaderServiceInstance.getInstance and used by connectDevice; null until
     * then.
     */
    public static BluetoothReaderService device_reader = null;
    public static ArrayAdapter<String> BTArrayAdapter;
    /**
     * Cleared at the start of each scan and refilled by BluetoothReceiver as devices are found.
     */
    public static ArrayAdapter<String> BT_NewDevices_ArrayAdapter;
    /**
     * Set by ConnectBluetooth.getBluetoothDevice each time it resolves an address.
     */
    public static BluetoothDevice bluetooth_device;
}
