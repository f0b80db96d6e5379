/*
 * Wraps the shared Bluetooth adapter for support and enable checks, the enable request,
 * paired-device listing, discovery and connection setup. establishConnection checks support and
 * enable state, creates or reuses the shared reader service, saves the address to preferences, and
 * starts a connection that reports to the given callback. Discovery results arrive through a
 * receiver registered on each scan. connectBluetooth and showDeviceList start activities for a
 * result, so they need the Activity constructor; the Context constructor leaves the activity null.
 */
package bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import bluetooth.broadcastreceiver.BluetoothReceiver;
import bluetooth.interfaces.ConnectionCallback;

import competent.groove.biometric.Bluetoothdevicelist;

import java.util.Set;

import utils.ObscuredSharedPreferences;
import utils.Session;

public class ConnectBluetooth {

    private Activity activity;
    private Context context;
    Handler handler;
    private String TAG = "ConnectBluetooth";
    private BluetoothAdapter instance_bluetooth_adapter;
    private SharedPreferences prefrence;

    public ConnectBluetooth(Activity activity){
        this.activity = activity;
        this.context = activity.getApplicationContext();
        instance_bluetooth_adapter = BluetoothAdapterInstance.getInstance();
        prefrence = new ObscuredSharedPreferences(activity.getApplicationContext(), activity.getApplicationContext().getSharedPreferences(Session.PREFERENCES, 0));

    }

    public ConnectBluetooth(Context context){
        this.context = context;
        instance_bluetooth_adapter = BluetoothAdapterInstance.getInstance();
        prefrence = new ObscuredSharedPreferences(this.context, this.context.getSharedPreferences(Session.PREFERENCES, 0));

    }

    public boolean bluetoothSupport(){

        Log.d(""+getClass(),TAG.concat(" ******** bluetoothSupport ******  ")+instance_bluetooth_adapter);

        return instance_bluetooth_adapter != null;
    }

    /**
     * Throws a NullPointerException when the device has no adapter; call bluetoothSupport first.
     */
    public boolean bluetoothEnable(){

        return instance_bluetooth_adapter.isEnabled();
    }

    public void connectBluetooth(){

        Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

        // The user's answer comes back to the activity's onActivityResult under REQUEST_ENABLE_BT.
        activity.startActivityForResult(enableBTIntent, Constants.REQUEST_ENABLE_BT);

    }


    public Set<BluetoothDevice> bondedDevices(){
        return instance_bluetooth_adapter.getBondedDevices();
    }

    public void scanDevices(){
        // A discovery already running is cancelled, so startDiscovery below begins a fresh one.
        if (instance_bluetooth_adapter.isDiscovering()) {
            instance_bluetooth_adapter.cancelDiscovery();
        }
        // Request discover from BluetoothAdapter; the devices it finds are listed afresh
        Constants.BT_NewDevices_ArrayAdapter = null;
        instance_bluetooth_adapter.startDiscovery();

        BluetoothReceiver receiver = new BluetoothReceiver();
        // A new receiver is registered on every scan.
        context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));

    }

    public boolean isDicovering(){

        return instance_bluetooth_adapter.isDiscovering();

    }

    public void cancelDiscovering(){

        instance_bluetooth_adapter.cancelDiscovery();

    }

    /**
     * Any failure, such as a malformed address, is caught and printed, and in that case the
     * callback is never called.
     */
    public void establishConnection(String address, ConnectionCallback callback){

        try{

            if(bluetoothSupport() && bluetoothEnable()){

                BluetoothReaderServiceInstance bluetooth_reader = new BluetoothReaderServiceInstance(context);
                // Ensures Constants.device_reader exists before connectDevice uses it.
                bluetooth_reader.getInstance();

                Session.setdevice_address(prefrence,address);

                bluetooth_reader.connectDevice(getBluetoothDevice(address), callback);
            }
        }catch (Exception e){

            e.printStackTrace();
        }
    }

    public BluetoothDevice getBluetoothDevice(String address){
        // Also stores the device in Constants.bluetooth_device; the adapter rejects a malformed
        // address with an IllegalArgumentException.
        Constants.bluetooth_device = instance_bluetooth_adapter.getRemoteDevice(address);
        return Constants.bluetooth_device;
    }


    public void showDeviceList(){
        Intent intent = new Intent(activity, Bluetoothdevicelist.class);
        // The chosen device comes back to the activity's onActivityResult under
        // REQUEST_CONNECT_DEVICE.
        activity.startActivityForResult(intent, Constants.REQUEST_CONNECT_DEVICE);
    }
}
