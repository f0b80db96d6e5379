package competent.groove.biometric;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bluetooth.ConnectBluetooth;
import bluetooth.Constants;

import java.util.Set;

/**
 * Lets the user pick a paired or newly discovered Bluetooth device and returns its MAC address as
 * the activity result. The views are static so that scanDevicesList can update them from outside
 * this activity.
 */
public class Bluetoothdevicelist extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView title_paired_devices, title_new_devices,close_dialog;
    public static TextView scan_devices;
    private ListView paired_devicelist;
    public static ListView new_devicelist;
    public static ProgressBar progress;
    private Set<BluetoothDevice> pairedDevices;
    private ConnectBluetooth instance_ConnectBluetooth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetoothdevicelist);
        title_paired_devices = (TextView) findViewById(R.id.title_paired_devices);
        title_new_devices = (TextView) findViewById(R.id.title_new_devices);
        scan_devices = (TextView) findViewById(R.id.button_scan);
        close_dialog = (TextView) findViewById(R.id.textClose);
        paired_devicelist= (ListView) findViewById(R.id.paired_devices);
        new_devicelist= (ListView) findViewById(R.id.new_devices);
        progress= (ProgressBar) findViewById(R.id.progressBar3);

        scan_devices.setOnClickListener(this);
        close_dialog.setOnClickListener(this);
        paired_devicelist.setOnItemClickListener(this);
        new_devicelist.setOnItemClickListener(this);

        getPairedList();
    }

    /**
     * Function to fetch all the paired bluetooth devices of the mobile and change the adapter to show the paired device list.
     */
    private void getPairedList(){
        try {
            instance_ConnectBluetooth = new ConnectBluetooth(getApplicationContext());
            //get a set of all paired devices
            pairedDevices = instance_ConnectBluetooth.bondedDevices();
            Log.d(""+ getClass(), "getPairedList pairedDevices ******  " + pairedDevices);
            // If there are paired devices available, setAdapter
            if (!pairedDevices.isEmpty()) {
                setPairedAdapter();

            } else {
                // With nothing paired, the adapter holds only the "none paired" text and is never
                // attached to the paired list. Constants.BTArrayAdapter is shared static state, so
                // the next call replaces it.
                Log.d(""+ getClass(), "getPairedList else ****** ");
                // No devices have been paired
                String noDevices = getResources().getText(R.string.none_paired).toString();
                Constants.BTArrayAdapter = new ArrayAdapter<String>(this, R.layout.layout);
                Constants.BTArrayAdapter.add(noDevices);
                scan_devices.setTextColor(Color.parseColor("#616161"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Set the adapter with the paired devices list for the paired bluetooth devices.
     */
    private void setPairedAdapter(){
        Constants.BTArrayAdapter = new ArrayAdapter<String>(this, R.layout.layout);
        // Add the name and address of paired devices to the array adapter for additional display
        for (BluetoothDevice device : pairedDevices) {
            Constants.BTArrayAdapter.add(device.getName() + "\n" + device.getAddress());
        }
        title_paired_devices.setVisibility(View.VISIBLE);
        scan_devices.setTextColor(Color.parseColor("#616161"));
        paired_devicelist.setAdapter(Constants.BTArrayAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_scan :
                scan_devices.setTextColor(Color.parseColor("#2196f3"));
                progress.setVisibility(View.VISIBLE);
                discoverDevices();
                break;
            case R.id.textClose :
                finish();
                break;
            default:
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Discovery is cancelled before returning, since it would otherwise keep scanning after a
        // device is chosen.
        if (instance_ConnectBluetooth.isDicovering()) {
            instance_ConnectBluetooth.cancelDiscovering();
        }
        // Get the device MAC address, which is the last 17 chars in the View
        String info = ((TextView) view).getText().toString();
        // Each row is "name\naddress", and a MAC address in colon form is 17 characters. The
        // address is therefore taken from the end of the text. The "none paired" row is also
        // clickable, and its text is cut the same way.
        String address = info.substring(info.length() - 17);
        // Create the result Intent and include the MAC address
        Intent intent = new Intent();
        intent.putExtra(Constants.SELECTED_DEVICE_ADDRESS, address);
        // Set result and finish this Activity
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    /**
     *function to start discovering other devices
     */
    private void discoverDevices(){
        instance_ConnectBluetooth.scanDevices();
    }

    /**
     * function to show the list of discovered devices
     */
    public static void scanDevicesList(){
        try {
            scan_devices.setTextColor(Color.parseColor("#616161"));
            progress.setVisibility(View.INVISIBLE);
            Log.d("scanDevicesList", "scanDevicesList  ***** " + Constants.BT_NewDevices_ArrayAdapter);
            new_devicelist.setAdapter(Constants.BT_NewDevices_ArrayAdapter);
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
