/*
 * Setup resets the shared singleton's partial-frame counter. It also puts a BluetoothReaderService
 * subclass in Constants.device_reader whose writeReturn records each frame and returns
 * writeResult, so the tests see exactly what would be sent. capture builds a complete reply frame:
 * the capture command, a status byte of 1 and a finger's template. Feeding such frames in pieces
 * shows when the listener fires. The listener flattens each callback into "key|response|index" in
 * reported, the strings the assertions compare. The busy test runs the timeout task by hand and
 * idles the main looper to see the next command written again.
 */
package dordevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import bluetooth.Constants;

import interfaces.MarkedAttendance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import sqlitedb.Model.UserRegisteration;

import stubs.FingerprintReader;

import testsupport.AppTest;

import utils.APPConstants;

/**
 * The reader protocol rules: the frame DeviceCommunication writes, how it assembles and screens
 * replies, and its one-command-at-a-time busy flag. Frames are fed to ReceiveCommand directly and
 * written frames are caught by a link that only records them.
 */
public class DeviceCommunicationTest extends AppTest {

    /**
     * Command code used for every capture send here; it is also put in byte 4 of each reply that
     * capture builds.
     */
    private static final byte CMD_CAPTUREHOST = 8;
    private static final int FINGER = 3;

    /**
     * The singleton is shared across tests, which is why setup clears mCmdSize.
     */
    private final DeviceCommunication comm = DeviceCommunication.getInstance();
    private final List<byte[]> written = new ArrayList<>();
    private final List<String> reported = new ArrayList<>();
    /**
     * The data argument is ignored; only key, response and index are recorded.
     */
    private final MarkedAttendance listener = (response, key, index, data) -> reported.add(key + "|" + response + "|" + index);
    /**
     * Returned by every recorded write; the busy test switches it to 1 before its last send.
     */
    private int writeResult = 0;
    private List<UserRegisteration> users;

    @Before
    public void recordingLink() {
        // a partial frame another test left behind
        ReflectionHelpers.setField(comm, "mCmdSize", 0);
        // The handler uses the main looper, so anything the service posts runs only when that
        // looper is idled.
        Constants.device_reader = new BluetoothReaderService(null, new Handler(Looper.getMainLooper())) {
            @Override
            public int writeReturn(byte[] out) {
                written.add(out);
                return writeResult;
            }
        };
        // The single user's samples are the template for FINGER, so a capture of FINGER matches
        // that user at index 0.
        String sample = Arrays.toString(Arrays.copyOf(FingerprintReader.template(FINGER), 512));
        users = Collections.singletonList(new UserRegisteration("U1", "Ann", "900", "E1", "9:0", "18:0", "0", sample, sample));
    }

    @Test
    public void frameCarriesHeaderLengthPayloadAndLowByteOfSum() {
        // A 260-byte payload needs both length bytes: 260 is 0x0104, written low byte 4 first and
        // then 1.
        byte[] payload = new byte[260];
        Arrays.fill(payload, (byte) 0x90);
        comm.SendCommand((byte) 7, payload, payload.length, users, listener);

        byte[] frame = written.get(0);
        // 269 is 7 header bytes, 260 payload bytes and 2 trailing bytes.
        assertEquals(269, frame.length);
        assertArrayEquals(new byte[] {'F', 'T', 0, 0, 7, 4, 1}, Arrays.copyOf(frame, 7));
        assertArrayEquals(payload, Arrays.copyOfRange(frame, 7, 267));
        // 'F'+'T'+7+4+1 + 260 * -112 = -28954, whose low byte is 230
        assertEquals((byte) 230, frame[267]);
        // The second trailing byte is 0.
        assertEquals(0, frame[268]);
    }

    @Test
    public void replySplitOverReadsIsAssembledBeforeMatching() {
        comm.SendCommand(CMD_CAPTUREHOST, null, 0, users, listener);
        byte[] reply = capture(FINGER);
        // Neither the 3-byte chunk nor the 97-byte chunk completes the 266-byte frame, so nothing
        // is reported yet.
        comm.ReceiveCommand(Arrays.copyOfRange(reply, 0, 3), 3);
        comm.ReceiveCommand(Arrays.copyOfRange(reply, 3, 100), 97);
        assertTrue(reported.isEmpty());

        comm.ReceiveCommand(Arrays.copyOfRange(reply, 100, reply.length), reply.length - 100);
        // Only the final chunk makes the listener fire once, with response 100 and index 0 for the
        // single user.
        assertEquals(Collections.singletonList(APPConstants.CAPTURE_HOST_CALLBACK_SUCCESS + "|100|0"), reported);
    }

    @Test
    public void oversizeFrameAndOverflowingChunkAreDroppedAndNextFrameParses() {
        comm.SendCommand(CMD_CAPTUREHOST, null, 0, users, listener);
        // declares a 600-byte payload, more than the 512-byte buffer holds
        comm.ReceiveCommand(new byte[] {'F', 'T', 0, 0, CMD_CAPTUREHOST, 0x58, 0x02}, 7);
        // The oversize header is dropped, so the full capture frame that follows parses on its own
        // and reports once.
        comm.ReceiveCommand(capture(FINGER), 266);
        assertEquals(1, reported.size());

        // a 509-byte frame whose second chunk would run past the buffer
        byte[] part = new byte[300];
        // A declared length of 500 gives a 509-byte frame; 300 bytes fit, but another 300 would
        // need 600 bytes.
        System.arraycopy(new byte[] {'F', 'T', 0, 0, CMD_CAPTUREHOST, (byte) 0xF4, 0x01}, 0, part, 0, 7);
        comm.ReceiveCommand(part, 300);
        // The chunk that would overrun is discarded without a report, so the count stays at 1.
        comm.ReceiveCommand(new byte[300], 300);
        assertEquals(1, reported.size());
        // A fresh complete frame then parses normally and is reported as a successful capture.
        comm.ReceiveCommand(capture(FINGER), 266);
        assertEquals(2, reported.size());
        assertTrue(reported.get(1).startsWith(APPConstants.CAPTURE_HOST_CALLBACK_SUCCESS));
    }

    @Test
    public void busyFlagDropsCommandsUntilReplyOrTimeout() throws Exception {
        comm.SendCommand(CMD_CAPTUREHOST, null, 0, users, listener);
        // The second send comes while the first still waits for its reply, so it is dropped
        // without writing.
        comm.SendCommand(CMD_CAPTUREHOST, null, 0, users, listener);
        assertEquals(1, written.size());

        comm.ReceiveCommand(capture(FINGER), 266);
        // The reply clears the busy flag, so this send is written and the next one is dropped
        // again: two writes in all.
        comm.SendCommand(CMD_CAPTUREHOST, null, 0, users, listener);
        comm.SendCommand(CMD_CAPTUREHOST, null, 0, users, listener);
        assertEquals(2, written.size());

        // what the Timer thread does after 10 s
        ((TimerTask) ReflectionHelpers.getField(comm, "mTaskTimeout")).run();
        // Idling the looper runs the work the timeout task posted to the main looper, before the
        // next send.
        ShadowLooper.idleMainLooper();
        writeResult = 1;
        comm.SendCommand(CMD_CAPTUREHOST, null, 0, users, listener);
        assertEquals(3, written.size());
        // The last report is CONNECTION_LOST, with an empty response and index 0.
        assertEquals(Constants.CONNECTION_LOST + "||0", reported.get(reported.size() - 1));
    }

    // The reader's answer to a capture: status 1 and the finger's clean template.
    private static byte[] capture(int finger) {
        // 257 bytes: the status byte followed by the 256 template bytes.
        byte[] payload = new byte[257];
        payload[0] = 1;
        System.arraycopy(FingerprintReader.template(finger), 0, payload, 1, 256);
        // 9 extra bytes: the 7-byte header and the 2 trailing bytes.
        byte[] frame = new byte[payload.length + 9];
        frame[0] = 'F';
        frame[1] = 'T';
        frame[4] = CMD_CAPTUREHOST;
        // The length goes low byte first: 257 is written as 1 then 1.
        frame[5] = (byte) payload.length;
        frame[6] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, frame, 7, payload.length);
        int sum = 0;
        // Signed bytes are summed over all but the last two, and only the low byte is kept, the
        // same rule SendCommand's checksum follows above.
        for (int i = 0; i < frame.length - 2; i++) {
            sum += frame[i];
        }
        frame[frame.length - 2] = (byte) sum;
        return frame;
    }
}
