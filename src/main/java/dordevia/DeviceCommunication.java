/*
 * Builds command frames for a fingerprint reader, sends them through Constants.device_reader, then
 * puts the reader's replies back together and acts on enroll and capture results. SendCommand
 * (capture and match) and enrollCommand (enroll) store the listener and context, then Command
 * builds the frame, sets the busy flag and starts a 10-second timeout. ReceiveCommand is fed reply
 * chunks. Once the byte count reaches the length field plus 9, it clears the busy flag, stops the
 * timeout and dispatches on the command byte. Enrolled templates stay in this singleton's buffers
 * and mRefList, while captured templates are scored against each user's stored first sample, and
 * scores go to the MarkedAttendance listener.
 */
package dordevia;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import bluetooth.Constants;

import com.fgtit.fpcore.FPMatch;

import interfaces.MarkedAttendance;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import sqlitedb.Model.UserRegisteration;

import utils.APPConstants;

public class DeviceCommunication {

    /**
     * Set while a command awaits its reply. Command sends nothing while it is true, and it is
     * cleared by a complete reply or by the timeout handler.
     */
    private boolean mIsWork = false;
    private Timer mTimerTimeout = null;
    private byte mDeviceCmd = 0;
    /**
     * Bytes of the current reply gathered so far in mCmdData. It is reset to 0 on each new
     * command, on a complete frame and on out-of-range input.
     */
    private int mCmdSize = 0;
    private TimerTask mTaskTimeout = null;
    /**
     * Reply accumulator. At 512 bytes, a frame can carry at most 503 data bytes after the 9 bytes
     * of header and checksum.
     */
    private byte[] mCmdData = new byte[512];
    public byte[] mRefData = new byte[512];
    public int mRefSize = 0;
    public byte[] mMatData = new byte[512];
    public int mMatSize = 0;
    private static final byte CMD_ENROLID = 2;
    private static final byte CMD_ENROLHOST = 7;
    private static final byte CMD_CAPTUREHOST = 8;
    int users_left;
    int totalsize = 0;
    public byte[] mRefData2 = new byte[512];
    public int mRefSize2 = 0;
    public byte[] mRefDatafinal = new byte[512];
    /**
     * Static, so enrolled templates are shared across the process. mRefCount counts the filled
     * rows and stops at 2048.
     */
    public static byte[][] mRefList = new byte[2048][512];
    public int mRefCount = 0;
    private String flagssample1 = "";
    private String flagssample2 = "";
    private String selectedCheckBox;
    List<UserRegisteration> users_list;
    private MarkedAttendance listener;
    public byte[] ValFirstSample;
    public byte[] ValSecondSample;

    /**
     * Created eagerly, so getInstance returns this object unless the field is later set to null.
     */
    private static DeviceCommunication instance = new DeviceCommunication();

    private DeviceCommunication() {
    }

    public static DeviceCommunication getInstance() {
        if (instance == null) {
            instance = new DeviceCommunication();
        }
        return instance;
    }

    /**
     * Used for capture-and-match. users_list is the set that getAttendanceData scores against when
     * the CMD_CAPTUREHOST reply arrives.
     */
    public void SendCommand(byte cmdid, byte[] data, int size, List<UserRegisteration> users_list, MarkedAttendance listener) {
        Log.d(getClass() + "", "SendCommand in DeviceCommunication trigger");
        this.listener = listener;
        this.users_list = users_list;
        Command(cmdid, data, size);
    }

    /**
     * Used for enrollment. selectedCheckBox decides whether the enrolled template is reported as
     * the first or second sample, so it must be set before an enroll reply comes back.
     */
    public void enrollCommand(byte cmdid, byte[] data, int size, String selectedCheckBox, MarkedAttendance listener) {
        Log.d(getClass() + "", "enrollCommand in DeviceCommunication trigger");
        this.selectedCheckBox = selectedCheckBox;
        this.listener = listener;
        Command(cmdid, data, size);
    }

    /**
     * If a command is still in progress, the call is dropped without notice. The frame is 'F',
     * 'T', 0, 0, command, size low byte, size high byte, the data bytes, then a two-byte checksum.
     * So size 2 gives an 11-byte frame whose checksum covers its first 9 bytes.
     */
    private void Command(byte cmdid, byte[] data, int size) {
        Log.d(getClass() + "", "Command in DeviceCommunication trigger");
        if (!mIsWork) {
            int i, sum;
            int sendsize = 9 + size;
            byte[] sendbuf = new byte[sendsize];
            sendbuf[0] = 'F';
            sendbuf[1] = 'T';
            sendbuf[2] = 0;
            sendbuf[3] = 0;
            sendbuf[4] = cmdid;
            sendbuf[5] = (byte) (size);
            sendbuf[6] = (byte) (size >> 8);
            if (size > 0) {
                for (i = 0; i < size; i++) {
                    sendbuf[7 + i] = data[i];
                }
            }
            // calcCheckSum keeps only the low 8 bits, so the byte written from sum >> 8 is always
            // 0.
            sum = calcCheckSum(sendbuf, sendbuf.length - 2);
            sendbuf[sendbuf.length - 2] = (byte) sum;
            sendbuf[sendbuf.length - 1] = (byte) (sum >> 8);
            // The busy flag and timeout are set before the write, so a write that gets no reply
            // leaves mIsWork set until the timeout fires.
            mIsWork = true;
            TimeOutStart();
            mDeviceCmd = cmdid;
            mCmdSize = 0;
            try {
                if (Constants.device_reader == null) {
                    listener.attendance_status("", Constants.CONNECTION_LOST, 0, "");
                } else {
                    // A return of 1 from writeReturn is treated like a missing reader and reported
                    // as CONNECTION_LOST.
                    int state = Constants.device_reader.writeReturn(sendbuf);
                    Log.d(getClass() + "", " device state ******* " + state);
                    if (state == 1) {
                        listener.attendance_status("", Constants.CONNECTION_LOST, 0, "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //for timeout function
    public void TimeOutStart() {
        // Only one timer exists at a time, and a second call while it runs keeps the original
        // schedule. The Handler binds to the calling thread's Looper, so the reset runs on that
        // thread.
        if (mTimerTimeout == null) {
            mTimerTimeout = new Timer();
            mHandlerTimeout = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Runs 10 seconds after start and frees the busy flag, so a new command can be
                    // sent when no reply came. It also cancels the timer, so the 10-second period
                    // never repeats.
                    TimeOutStop();
                    if (mIsWork) {
                        mIsWork = false;
                    }
                    super.handleMessage(msg);
                }
            };
            mTaskTimeout = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    mHandlerTimeout.sendMessage(message);
                }
            };
            mTimerTimeout.schedule(mTaskTimeout, 10 * 1000, 10 * 1000);
        }
    }

    private Handler mHandlerTimeout;

    //stop timeout
    public void TimeOutStop() {
        // Called from the handler and after each complete reply as well, so the null check lets it
        // run when the timer is already gone.
        if (mTimerTimeout != null) {
            mTimerTimeout.cancel();
            mTimerTimeout = null;
            mTaskTimeout.cancel();
            mTaskTimeout = null;
        }
    }

    //calc check sum
    private int calcCheckSum(byte[] buffer, int size) {
        // Adds the bytes as signed Java values and masks to 8 bits. For a CMD_CAPTUREHOST frame
        // with no data, 70+84+0+0+8+0+0 = 162, so the checksum byte is 0xA2.
        int sum = 0;
        for (int i = 0; i < size; i++) {
            sum += buffer[i];
        }
        return (sum & 0x000000FF);
    }

    public void ReceiveCommand(byte[] databuf, int datasize) {
        Log.d(getClass() + "", "ReceiveCommand in DeviceCommunication trigger" + " ****** databuf " + Arrays.toString(databuf) + " ****** datasize ***** " + datasize);
        try {
            // Rejects a chunk with a bad count, or one that would overflow mCmdData, and drops
            // whatever was gathered.
            if (datasize < 0 || datasize > databuf.length || mCmdSize + datasize > mCmdData.length) {
                mCmdSize = 0;
                return;
            }
            memcpy(mCmdData, mCmdSize, databuf, 0, datasize);
            mCmdSize += datasize;
            // A whole frame is the data length from bytes 5 and 6 plus 9 bytes of header and
            // checksum. Once 7 bytes are present that length is known, and a frame longer than 512
            // bytes is discarded.
            totalsize = frameLength() + 9;
            if (mCmdSize >= 7 && totalsize > mCmdData.length) {
                mCmdSize = 0;
                return;
            }

            Log.d(getClass() + "", "mCmdSize ******  " + mCmdSize + " totalsize *****   " + totalsize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Once a full frame is present the accumulator resets and the busy flag and its timeout
        // clear before dispatch, so the handlers below read mCmdData while nothing else writes
        // into it.
        if (mCmdSize >= totalsize) {
            mCmdSize = 0;
            mIsWork = false;
            TimeOutStop();

            // Only the two marker bytes are checked before dispatching on the command byte at
            // index 4.
            if ((mCmdData[0] == 'F') && (mCmdData[1] == 'T')) {

                switch (mCmdData[4]) {
                    case CMD_ENROLID:
                        if (mCmdData[7] == 1) {

                        }
                        break;

                    case CMD_ENROLHOST:

                        Log.d(getClass() + "", "CMD_ENROLHOST ReceiveCommand in DeviceCommunication trigger");
                        enrollHost();
                        break;

                    case CMD_CAPTUREHOST:
                        Log.d(getClass() + "", "CMD_CAPTUREHOST ReceiveCommand in DeviceCommunication trigger");
                        attendance_CaptureHost();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //enroll sample
    private void enrollHost() {
        // Reply data starts with a status byte at index 7 (1 means success), and the template
        // follows from index 8, so the template length is the length field minus one. A length of
        // 257 copies 256 bytes, mCmdData[8] through [263].
        int size = frameLength() - 1;
        if (mCmdData[7] == 1 && size >= 0 && 8 + size <= mCmdData.length) {
            // The first template received goes to mRefData and sets mRefSize. Every later one
            // overwrites mRefData2.
            if (mRefSize > 0) {
                memcpy(mRefData2, 0, mCmdData, 8, size);
                mRefSize2 = size;
                mRefDatafinal = mRefData2;
                if (selectedCheckBox.equalsIgnoreCase(APPConstants.SELECTED_ENROLL_CHECKBOX1)) {
                    // ValFirstSample and ValSecondSample refer to the mRefData or mRefData2 arrays
                    // themselves, not copies. The listener gets all 512 bytes as text from
                    // Arrays.toString.
                    ValFirstSample = mRefData2;
                    flagssample1 = "1";
                    listener.attendance_status(flagssample1, selectedCheckBox, 0, Arrays.toString(ValFirstSample));
                } else if (selectedCheckBox.equalsIgnoreCase(APPConstants.SELECTED_ENROLL_CHECKBOX2)) {
                    ValSecondSample = mRefData2;
                    flagssample2 = "1";
                    listener.attendance_status(flagssample2, selectedCheckBox, 0, Arrays.toString(ValSecondSample));
                }
            } else {
                memcpy(mRefData, 0, mCmdData, 8, size);
                mRefSize = size;
                mRefDatafinal = mRefData;
                if (selectedCheckBox.equalsIgnoreCase(APPConstants.SELECTED_ENROLL_CHECKBOX1)) {
                    ValFirstSample = mRefData;
                    flagssample1 = "1";
                    listener.attendance_status(flagssample1, selectedCheckBox, 0, Arrays.toString(ValFirstSample));
                } else if (selectedCheckBox.equalsIgnoreCase(APPConstants.SELECTED_ENROLL_CHECKBOX2)) {
                    ValSecondSample = mRefData;
                    flagssample2 = "1";
                    listener.attendance_status(flagssample2, selectedCheckBox, 0, Arrays.toString(ValSecondSample));
                }
            }
            // Each successful enroll also adds a row to the shared mRefList until it holds 2048
            // templates.
            if (mRefCount < 2048) {
                memcpy(mRefList[mRefCount], 0, mCmdData, 8, size);
                mRefCount++;
            }
        }
    }

    //from here we are comparing the captured finger sample with the stored samples to verify attendance
    private void attendance_CaptureHost() {
        try {
            // Same reply layout as enrollHost: status byte at index 7, template from index 8.
            int size = frameLength() - 1;
            if (mCmdData[7] == 1 && size >= 0 && 8 + size <= mCmdData.length) {
                memcpy(mMatData, 0, mCmdData, 8, size);
                mMatSize = size;
                AddStatusListHex(mMatData, mMatSize);
                boolean flags = getAttendanceData(mMatData);
                // The error status goes out only when getAttendanceData returns false, which
                // happens when its outer try throws. A search with no match returns true after the
                // per-user scores were sent.
                if (!flags) {
                    listener.attendance_status(APPConstants.CAPTURE_HOST_CALLBACK_ERROR, APPConstants.CAPTURE_HOST_CALLBACK_ERROR, 0, "");
                }
            } else {
                listener.attendance_status(APPConstants.CAPTURE_HOST_CALLBACK_ERROR, APPConstants.CAPTURE_HOST_CALLBACK_ERROR, 0, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //here we are fetch a list of user and comparing them one by one, once compare is get success then we will return success
    private boolean getAttendanceData(byte[] mMatData) {
        // users_list must have been set by SendCommand before the capture reply arrives, and this
        // line sits outside the try blocks below.
        Log.d(getClass() + "", "getAttendanceData ******** " + users_list.size());
        try {
            int total_size = users_list.size();
            for (int i = 0; i < users_list.size(); i++) {
                // users_left is the number of users still to try after this one, and it is passed
                // to the listener with each score.
                users_left = --total_size;
                try {
                    //fetch finger sample one
                    String finger_sample1 = users_list.get(i).getFirst_finger_sample();
                    // Stored samples are text in Arrays.toString form. So "[12, -3, 0]" becomes
                    // "12, -3, 0", splits into three parts and fills mes1[0]=12, mes1[1]=-3,
                    // mes1[2]=0, leaving the rest of the 512 bytes at 0.
                    String finder_sample=finger_sample1.replace("[", "").replace("]", "");
                    finder_sample = finder_sample.trim();
                    String[] sample1 = finder_sample.split(",");
                    byte[] mes1 = new byte[512];

                    for (int k = 0; k < sample1.length; k++) {
                        // An entry that is not a number from -128 to 127 is logged and its byte
                        // stays 0. Entries past index 511 also throw here, are logged and are
                        // ignored.
                        try{
                            String number = sample1[k];
                            mes1[k] = Byte.parseByte(number.trim());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    //compare the first sample one user
                    try {
                        int score1 = FPMatch.getInstance().MatchFingerData(mes1, mMatData);
                        Log.d(getClass() + "", "matched finger_sample1 score is ******** " + score1);
                        // A score above 50 counts as a match, so the search stops and returns
                        // true. Lower scores are still reported with the user index and users_left
                        // before the next user is tried.
                        if (score1 > 50) {
                            listener.attendance_status(score1 + "", APPConstants.CAPTURE_HOST_CALLBACK_SUCCESS, i, users_left + "");
                            return true;
                        } else {
                            listener.attendance_status(score1 + "", APPConstants.CAPTURE_HOST_CALLBACK_SUCCESS, i, users_left + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String emp_name = users_list.get(i).getEmp_name();
                    String emp_code = users_list.get(i).getEmp_code();
                    Log.d(getClass() + "", "emp_name ********* " + emp_name + "  ******** finger_sample1 ****** " + finger_sample1 + "emp_code ***** " + emp_code);
                } catch (Exception e) {
                    e.printStackTrace();
                    // a user whose stored sample can't be read scores 0, and the search goes on
                    listener.attendance_status("0", APPConstants.CAPTURE_HOST_CALLBACK_SUCCESS, i, users_left + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void memcpy(byte[] dstbuf, int dstoffset, byte[] srcbuf, int srcoffset, int size) {
        // Copies one byte at a time, and an index outside either array skips that byte silently. A
        // short source or destination therefore gives a partial copy rather than an error.
        for (int i = 0; i < size; i++) {
            try {
                dstbuf[dstoffset + i] = srcbuf[srcoffset + i];
            } catch (IndexOutOfBoundsException e) {

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        }
    }

    private void AddStatusListHex(byte[] data, int size) {
    }

    //data length field of the current frame
    private int frameLength() {
        // Reads an unsigned 16-bit little-endian length, low byte at index 5 and high byte at
        // index 6. Bytes 0x05 and 0x01 give 5 + 256 = 261.
        return (mCmdData[5] & 0xFF) | ((mCmdData[6] & 0xFF) << 8);
    }
}
