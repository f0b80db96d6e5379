/*
 * Background service that, each time it is started, reads a saved device address through Session
 * from obscured preferences and, unless that address is "nodevice", opens a Bluetooth connection
 * to it with ConnectBluetooth. The connection callback only logs the message it receives.
 * Returning START_STICKY asks Android to restart the service after it is killed.
 */
package service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import bluetooth.ConnectBluetooth;
import bluetooth.interfaces.ConnectionCallback;

import utils.ObscuredSharedPreferences;
import utils.Session;

public class ReConnect extends Service {

    private SharedPreferences prefrence;
    private ConnectBluetooth instance_ConnectBluetooth;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so the service can only be started, not bound.
        return  null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            Log.d("" + getClass(), "onStartCommand service start*****  ");

            prefrence = new ObscuredSharedPreferences(getApplicationContext(), getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE));
            final String address = Session.getdevice_address(prefrence);

            // The comparison ignores case. A null address throws here and lands in the catch
            // below.
            if(!address.equalsIgnoreCase("nodevice")) {

                // A new ConnectBluetooth replaces the field on every start command.
                instance_ConnectBluetooth = new ConnectBluetooth(getApplicationContext());
                Log.d("" + getClass(), "on service device address ******** " + address);

                instance_ConnectBluetooth.establishConnection(address, new ConnectionCallback() {
                    @Override
                    public void connectedState(String message, String key) {
                        Log.d("" + getClass(), "connectedState service *****  " + message);
                    }
                });
            }

        }catch(Exception e){
            // Any failure is only printed, and the method still reaches the START_STICKY return.
            e.printStackTrace();
        }

        return Service.START_STICKY;
    }
}
