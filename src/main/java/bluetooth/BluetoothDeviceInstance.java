/*
 * Gives static access to a single shared Bluetooth device reference.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceInstance {

    private static BluetoothDevice obj_bluetooth_device;

    public static BluetoothDevice getInstance() {
        return obj_bluetooth_device;
    }
}
