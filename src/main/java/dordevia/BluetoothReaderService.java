package dordevia;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import bluetooth.BluetoothAdapterInstance;
import bluetooth.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Serial-port (RFCOMM) link to the Bluetooth fingerprint reader. One thread opens the socket and
 * another reads from it; state changes, received bytes and failures are posted to the handler as
 * the Constants.MESSAGE_* messages that BluetoothReaderServiceInstance handles.
 */
public class BluetoothReaderService {

    // Serial Port Profile UUID the reader answers on
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // Connection states sent as arg1 of MESSAGE_STATE_CHANGE. 1 (listen) is never sent: the app
    // only dials out to the reader.
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private final Handler mHandler;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    private int mState = STATE_NONE;

    /**
     * The Context is not used and may be null; every report goes through the handler.
     */
    public BluetoothReaderService(Context context, Handler handler) {
        mHandler = handler;
    }

    public synchronized int getState() {
        return mState;
    }

    private synchronized void setState(int state) {
        mState = state;
        mHandler.obtainMessage(Constants.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    /**
     * Drops any running link or attempt and opens a new one to the device on its own thread.
     */
    public synchronized void connect(BluetoothDevice device) {
        Log.d("" + getClass(), "connect to ******* " + device);
        cancelThreads();
        setState(STATE_CONNECTING);
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
    }

    /**
     * Called by the connect thread once its socket is open: starts reading and reports the device
     * name. A socket opened by an attempt that was cancelled meanwhile is closed.
     */
    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device, ConnectThread from) {
        if (mConnectThread != from) {
            closeQuietly(socket);
            return;
        }
        mConnectThread = null;
        try {
            mConnectedThread = new ConnectedThread(socket);
        } catch (IOException e) {
            Log.e("" + getClass(), "streams of the socket not available", e);
            closeQuietly(socket);
            connectionFailed(null);
            return;
        }
        mConnectedThread.start();
        setState(STATE_CONNECTED);
        Message msg = mHandler.obtainMessage(Constants.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.DEVICE_NAME, device.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Writes one frame to the reader. Returns 0 when written, 1 when there is no link or the
     * write fails (DeviceCommunication reads 1 as CONNECTION_LOST).
     */
    public int writeReturn(byte[] out) {
        ConnectedThread link;
        synchronized (this) {
            if (mState != STATE_CONNECTED) {
                return 1;
            }
            link = mConnectedThread;
        }
        return link.write(out) ? 0 : 1;
    }

    private void cancelThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    // Only the current attempt (from == mConnectThread, or null from connected) may report.
    private synchronized void connectionFailed(ConnectThread from) {
        if (from != null && mConnectThread != from) {
            return;
        }
        mConnectThread = null;
        sendToast("Unable to connect device");
        setState(STATE_NONE);
    }

    private synchronized void connectionLost(ConnectedThread from) {
        if (mConnectedThread != from) {
            return;
        }
        mConnectedThread = null;
        sendToast("Device connection was lost");
        setState(STATE_NONE);
    }

    private void sendToast(String text) {
        Message msg = mHandler.obtainMessage(Constants.MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.DEVICE_STATE_TOAST, text);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private static void closeQuietly(BluetoothSocket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e("BluetoothReaderService", "close of socket failed", e);
        }
    }

    /**
     * Opens the RFCOMM socket; connect() blocks until the reader answers or fails.
     */
    private class ConnectThread extends Thread {
        private final BluetoothDevice mmDevice;
        private volatile BluetoothSocket mmSocket;

        ConnectThread(BluetoothDevice device) {
            mmDevice = device;
        }

        public void run() {
            try {
                // Discovery slows a connection down, so it is cancelled first.
                BluetoothAdapter adapter = BluetoothAdapterInstance.getInstance();
                if (adapter != null) {
                    adapter.cancelDiscovery();
                }
                mmSocket = mmDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                mmSocket.connect();
            } catch (IOException | RuntimeException e) {
                Log.e("" + getClass(), "connect failed", e);
                closeQuietly(mmSocket);
                connectionFailed(this);
                return;
            }
            connected(mmSocket, mmDevice, this);
        }

        void cancel() {
            closeQuietly(mmSocket);
        }
    }

    /**
     * Reads the open link and posts each chunk as MESSAGE_READ; writes frames for writeReturn.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        ConnectedThread(BluetoothSocket socket) throws IOException {
            mmSocket = socket;
            mmInStream = socket.getInputStream();
            mmOutStream = socket.getOutputStream();
        }

        public void run() {
            byte[] buffer = new byte[1024];
            try {
                int bytes;
                // -1 means the reader closed its end of the link.
                while ((bytes = mmInStream.read(buffer)) >= 0) {
                    if (bytes > 0) {
                        mHandler.obtainMessage(Constants.MESSAGE_READ, bytes, -1, Arrays.copyOf(buffer, bytes)).sendToTarget();
                    }
                }
            } catch (IOException e) {
                Log.e("" + getClass(), "link read failed", e);
            }
            connectionLost(this);
        }

        boolean write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
                mmOutStream.flush();
                mHandler.obtainMessage(Constants.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
                return true;
            } catch (IOException e) {
                Log.e("" + getClass(), "write failed", e);
                return false;
            }
        }

        void cancel() {
            // Interrupting also ends a read blocked on a stream that closing the socket leaves open.
            interrupt();
            closeQuietly(mmSocket);
        }
    }
}
