package bluetooth.broadcastreceiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ArrayAdapter;

import bluetooth.Constants;

import competent.groove.biometric.Bluetoothdevicelist;
import competent.groove.biometric.R;

public class BluetoothReceiver extends BroadcastReceiver {
    private String TAG = "BluetoothReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("" + getClass(), TAG.concat(" ******* onReceive trigeer ******* "));
        String action = intent.getAction();


        // When discovery finds a device
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Get the BluetoothDevice object from the Intent
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // If it's already paired, skip it, because it's been listed already
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {

                // One adapter gathers every device found since the scan began (ConnectBluetooth
                // clears it), each listed once.
                if (Constants.BT_NewDevices_ArrayAdapter == null) {
                    Constants.BT_NewDevices_ArrayAdapter = new ArrayAdapter<>(context, R.layout.layout);
                }
                // Each entry is the name and the address on separate lines; getName may be null
                // and shows as "null".
                String entry = device.getName() + "\n" + device.getAddress();
                if (Constants.BT_NewDevices_ArrayAdapter.getPosition(entry) < 0) {
                    Constants.BT_NewDevices_ArrayAdapter.add(entry);
                }
                Log.d("" + getClass(), "onReceive device name   ***** " + device.getName() + "\n" + device.getAddress());
                Log.d("" + getClass(), "onReceive adapter list  ***** " + Constants.BT_NewDevices_ArrayAdapter);

                // Tells the device list screen to refresh from the shared adapter.
                Bluetoothdevicelist.scanDevicesList();

            }
        }
    }
}
