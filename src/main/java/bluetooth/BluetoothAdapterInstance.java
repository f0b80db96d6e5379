/*
 * Holds the default Bluetooth adapter, fetched once at class load, for shared static access.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;

public class BluetoothAdapterInstance {


    private static BluetoothAdapter obj_bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();

    public static BluetoothAdapter getInstance() {
        return obj_bluetooth_adapter;
    }
}
