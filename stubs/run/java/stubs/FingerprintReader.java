// Stands in for the Bluetooth fingerprint reader (the device): on the far end of the RFCOMM socket that
// Robolectric gives the app, it answers DeviceCommunication's 'FT' frames with the template of the
// finger placed on it.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

/**
 * A reader switched on by its constructor. Its serving thread waits until the app has connected the
 * socket that ShadowBluetoothDevice hands out, then reads the app's frames from the socket's output
 * sink and writes answers into its input feeder; that thread stays alive while the reader is on,
 * because the piped streams fail once their writing or reading thread has died.
 * <p>
 * Robolectric hands the same socket to every createRfcommSocketToServiceRecord call until it is
 * reset, so once the app has connected the reader resets it: a later connection gets a fresh socket.
 * A reader keeps serving until close(), which a test that made one must call.
 */
public class FingerprintReader {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final byte CMD_ENROLHOST = 7;
    private static final byte CMD_CAPTUREHOST = 8;
    private static final int TEMPLATE_SIZE = 256;
    // the longest frame DeviceCommunication accepts
    private static final int MAX_FRAME = 512;

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Random noise = new Random(1);
    private final Thread server;
    private volatile boolean running = true;
    private volatile Integer finger;
    private volatile BluetoothSocket link;

    /**
     * Switches on a reader with this name and address on the adapter (not yet paired).
     */
    public FingerprintReader(BluetoothAdapter adapter, String name, String address) {
        this.adapter = adapter;
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        server = new Thread(this::serve, "FingerprintReader " + address);
        server.setDaemon(true);
        server.start();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Pairs the reader: bonded, and listed among the adapter's bonded devices.
     */
    public FingerprintReader pair() {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>();
        Set<BluetoothDevice> already = adapter.getBondedDevices();
        if (already != null) {
            bonded.addAll(already);
        }
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        return this;
    }

    public void placeFinger(int fingerId) {
        finger = fingerId;
    }

    public void liftFinger() {
        finger = null;
    }

    /**
     * The clean template of a finger (256 bytes, derived from its id); every scan of the finger is
     * this with a few bytes changed.
     */
    public static byte[] template(int fingerId) {
        byte[] template = new byte[TEMPLATE_SIZE];
        new Random(fingerId).nextBytes(template);
        return template;
    }

    /**
     * Switches the reader off: the app's link ends (its reads see end of stream, its writes fail)
     * and the socket the app would get next is closed, so a new connection attempt fails.
     */
    public void close() throws IOException, InterruptedException {
        running = false;
        server.interrupt();
        server.join(1000);
        BluetoothSocket current = link;
        if (current != null) {
            ShadowBluetoothSocket shadow = shadowOf(current);
            shadow.getInputStreamFeeder().close();
            shadow.getOutputStreamSink().close();
        }
        device.createRfcommSocketToServiceRecord(SPP_UUID).close();
    }

    private void serve() {
        try {
            while (running) {
                BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                if (isClosed(socket)) {
                    // a link that ended before this reader came on: offer a fresh socket
                    ShadowBluetoothDevice.reset();
                } else if (socket.isConnected()) {
                    ShadowBluetoothDevice.reset();
                    link = socket;
                    serveLink(socket);
                    link = null;
                    continue;
                }
                Thread.sleep(5);
            }
        } catch (InterruptedException | IOException e) {
            // switched off
        }
    }

    // Answers frames until the app closes the socket or its end of the pipes dies.
    private void serveLink(BluetoothSocket socket) throws InterruptedException {
        ShadowBluetoothSocket shadow = shadowOf(socket);
        InputStream in = shadow.getOutputStreamSink();
        OutputStream out = shadow.getInputStreamFeeder();
        byte[] buf = new byte[MAX_FRAME];
        int size = 0;
        try {
            while (running && socket.isConnected()) {
                int available = in.available();
                if (available == 0) {
                    Thread.sleep(5);
                    continue;
                }
                size += in.read(buf, size, Math.min(available, buf.length - size));
                size = takeFrames(buf, size, out);
            }
        } catch (IOException e) {
            // the app's end of the link is gone
        }
    }

    // Answers each complete frame at the start of buf, skipping bytes that start no valid frame;
    // returns how many bytes remain.
    private int takeFrames(byte[] buf, int size, OutputStream out) throws IOException {
        while (size > 0) {
            int drop = 1;
            if (buf[0] == 'F' && (size == 1 || buf[1] == 'T')) {
                if (size < 7) {
                    return size;
                }
                int total = ((buf[5] & 0xFF) | (buf[6] & 0xFF) << 8) + 9;
                if (total <= buf.length) {
                    if (size < total) {
                        return size;
                    }
                    if (buf[total - 2] == (byte) checkSum(buf, total - 2) && buf[total - 1] == 0) {
                        answer(buf[4], out);
                    }
                    drop = total;
                }
            }
            System.arraycopy(buf, drop, buf, 0, size - drop);
            size -= drop;
        }
        return 0;
    }

    // Status 1 and a scan of the placed finger, or status 0 with no finger on the reader.
    private void answer(byte cmd, OutputStream out) throws IOException {
        if (cmd != CMD_ENROLHOST && cmd != CMD_CAPTUREHOST) {
            return;
        }
        Integer placed = finger;
        byte[] payload = new byte[placed == null ? 1 : 1 + TEMPLATE_SIZE];
        if (placed != null) {
            payload[0] = 1;
            System.arraycopy(scan(placed), 0, payload, 1, TEMPLATE_SIZE);
        }
        byte[] reply = new byte[payload.length + 9];
        reply[0] = 'F';
        reply[1] = 'T';
        reply[4] = cmd;
        reply[5] = (byte) payload.length;
        reply[6] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, reply, 7, payload.length);
        reply[reply.length - 2] = (byte) checkSum(reply, reply.length - 2);
        // header and status first, then the rest, as the reader streams it
        out.write(reply, 0, 8);
        out.flush();
        out.write(reply, 8, reply.length - 8);
        out.flush();
    }

    // A scan differs from the clean template in about 3% of its bytes.
    private byte[] scan(int fingerId) {
        byte[] scan = template(fingerId);
        for (int i = 0; i < TEMPLATE_SIZE * 3 / 100; i++) {
            int at = noise.nextInt(TEMPLATE_SIZE);
            scan[at] = (byte) (scan[at] ^ (1 + noise.nextInt(255)));
        }
        return scan;
    }

    // Low byte of the signed sum, as DeviceCommunication.calcCheckSum.
    private static int checkSum(byte[] buf, int size) {
        int sum = 0;
        for (int i = 0; i < size; i++) {
            sum += buf[i];
        }
        return sum & 0xFF;
    }

    private static boolean isClosed(BluetoothSocket socket) {
        Object state = ReflectionHelpers.getField(shadowOf(socket), "state");
        return "CLOSED".equals(state.toString());
    }
}
