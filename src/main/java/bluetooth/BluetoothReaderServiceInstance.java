/*
 * Creates the shared reader service on demand, starts connections through it, and turns the
 * messages its handler receives into callback calls. getInstance must run before connectDevice,
 * because connectDevice uses the reader in Constants directly. The handler logs state changes and
 * writes. It hands read bytes and arg1 to the shared device communication object. Device-name and
 * toast messages go to the stored callback.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import dordevia.BluetoothReaderService;
import dordevia.DeviceCommunication;

import bluetooth.interfaces.ConnectionCallback;

public class BluetoothReaderServiceInstance {

    private Context context;
    // Shared, like the reader: the handler of whichever instance created the reader reports to
    // the callback of the latest connectDevice.
    private static ConnectionCallback callback_instance;

    public BluetoothReaderServiceInstance(Context context){
        this.context = context;
    }

    /**
     * Creates the reader in Constants.device_reader only when it is null, using this instance's
     * context and handler. Later calls, from any instance, return the existing reader unchanged.
     */
    public BluetoothReaderService getInstance(){

        Log.d(""+getClass(),"APPConstants.device_reader value ******* "+Constants.device_reader);
        if(Constants.device_reader == null) {
            Constants.device_reader = new BluetoothReaderService(context,handler);
        }
        return Constants.device_reader;
    }

    /**
     * Requires getInstance to have run first; otherwise Constants.device_reader is null and
     * connect throws.
     */
    public void connectDevice(BluetoothDevice device, ConnectionCallback callback){
        Constants.device_reader.connect(device);
        // The callback is stored after connect starts; messages arriving before this line would
        // find the previous one, or null.
        callback_instance = callback;
    }

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs this
     * instance, and all messages are handled there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.MESSAGE_STATE_CHANGE:

                    // arg1 carries the reader service's connection state
                    switch (msg.arg1) {
                        // A listen state (1) counts as not connected, like none.
                        case BluetoothReaderService.STATE_CONNECTED:
                            Log.d(""+getClass(),"handlerstate STATE_CONNECTED ");
                            break;
                        case BluetoothReaderService.STATE_CONNECTING:

                            Log.d(""+getClass(),"handlerstate STATE_CONNECTING ");
                            break;
                        case 1:
                        case BluetoothReaderService.STATE_NONE:
                            Log.d(""+getClass(),"handlerstate STATE_NOT_CONNECTED ");
                            break;
                    }
                    break;
                case Constants.MESSAGE_WRITE:
                    Log.d(""+getClass(),"handlerstate MESSAGE_WRITE ");
                    break;
                case Constants.MESSAGE_READ:
                    // msg.obj is cast to a byte array, and arg1 is passed along with it to
                    // ReceiveCommand.
                    byte[] readBuf = (byte[]) msg.obj;
                    Log.d(""+getClass(),"handlerstate MESSAGE_READ ");
                    DeviceCommunication objDeviceCommunication = DeviceCommunication.getInstance();
                    objDeviceCommunication.ReceiveCommand(readBuf, msg.arg1);

                    break;
                case Constants.MESSAGE_DEVICE_NAME:

                    String mConnectedDeviceName = msg.getData().getString(Constants.DEVICE_NAME);
                    Log.d(""+getClass(),"mConnectedDeviceName ******* "+mConnectedDeviceName);
                    // Throws if a device-name message arrives before any connectDevice call.
                    callback_instance.connectedState(mConnectedDeviceName,"");
                    break;
                case Constants.MESSAGE_TOAST:
                    Log.d(""+getClass(),"handlerstate MESSAGE_TOAST " +
                            msg.getData().getString(Constants.DEVICE_STATE_TOAST));
                    String toast_message = msg.getData().getString(Constants.DEVICE_STATE_TOAST);
                    // The toast key is passed as the second argument, which lets the callback tell
                    // a status message from a device name, which is sent with an empty key.
                    callback_instance.connectedState(toast_message,Constants.DEVICE_STATE_TOAST);

                    break;

            }

        }
    };
}
