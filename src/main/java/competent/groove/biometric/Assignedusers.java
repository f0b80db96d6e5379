/*
 * Lists the users registered in the local database and marks fingerprint attendance in or out for
 * them. Each In/Out tap first checks fine-location permission and that the list is not empty, then
 * sends a capture command through DeviceCommunication. Its callback checks the match status,
 * counts the matched employee's rows for today and stores a MarkedAttendance row. A
 * GoogleApiClient connected in onStart and disconnected in onStop keeps loc_latitude and
 * loc_longitude current through onLocationChanged. Menu items connect a Bluetooth device (finished
 * in onActivityResult), open registration, or sync attendance through RequestJson. Navigation
 * methods finish this activity after starting the next one.
 */
package competent.groove.biometric;

import Dialogs.AttendanceMarkedDialog;

import adapter.AssignedusersAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import dordevia.DeviceCommunication;

import bluetooth.ConnectBluetooth;
import bluetooth.Constants;
import bluetooth.interfaces.ConnectionCallback;

import com.fgtit.fpcore.FPMatch;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import interfaces.MarkedAttendance;

import java.util.ArrayList;
import java.util.List;

import sqlitedb.CRUD;
import sqlitedb.DBConstants;
import sqlitedb.Model.UserRegisteration;

import utils.APPConstants;
import utils.ConnectionDetector;
import utils.DateAndTime;
import utils.ObscuredSharedPreferences;
import utils.Session;
import utils.Utilities;

import volley.JSONParsingKeys;
import volley.RequestJson;
import volley.interfaces.DoSomeThing;

public class Assignedusers extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Used as the log tag for lifecycle and location messages, and as a prefix in
     * onActivityResult.
     */
    private String TAG = "Assignedusers";
    private ListView list_view;
    private Button btn_in;
    private Button btn_out;
    /**
     * Loaded once in getData and handed both to the adapter and to SendCommand, so list-click
     * positions and the capture callback's Pos index this same list.
     */
    private List<UserRegisteration> users_list;
    /**
     * Created only in connectDevice; onActivityResult calls it, so Bluetooth results are expected
     * after connectDevice has run in this activity instance.
     */
    private ConnectBluetooth instance_ConnectBluetooth;
    private CRUD crud_instance;
    private DateAndTime date_object;
    private SharedPreferences prefrence;
    /**
     * The command byte passed to DeviceCommunication.SendCommand in markAttendance.
     */
    private static final byte CMD_CAPTUREHOST = 0x08;
    private DeviceCommunication instance_communication;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Desired update interval of 10 * 1000 = 10,000 ms; FASTEST_INTERVAL below allows updates as
     * often as every 5,000 ms.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private LocationRequest mLocationRequest;


    /**
     * Last known position; both values stay 0.0 until the first onLocationChanged, so early rows
     * store "0.0".
     */
    Double loc_latitude = 0.0;
    Double loc_longitude = 0.0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_assignedusers);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Initialising the Floating button
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cloudEvent();
            }
        });


        btn_in = (Button) findViewById(R.id.BtnAttenIn);
        btn_out = (Button) findViewById(R.id.BtnAttenOut);
        btn_in.setOnClickListener(this);
        btn_out.setOnClickListener(this);
        list_view = (ListView) findViewById(R.id.listview);
        list_view.setFooterDividersEnabled(false);
        list_view.setOnItemClickListener(this);
        // crud_instance has to be assigned before getData, which reads all registered users
        // through it.
        crud_instance = CRUD.getInstance(getApplicationContext());
        date_object = new DateAndTime();
        prefrence = new ObscuredSharedPreferences(this, this.getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE));
        // Needs list_view and crud_instance from the lines above, so it cannot move earlier.
        getData();
        FPMatch.getInstance().InitMatch(0, "http://www.fgtit.com/");

        try {
            // Builds mLocationRequest now; startLocationUpdates uses it once the client connects.
            createLocationRequest();
            // Builds the client only once per instance; onStart connects it.
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext()).
                        addApi(LocationServices.API).
                        addConnectionCallbacks(this).
                        addOnConnectionFailedListener(this).
                        build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_assignedusers, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean result;
        int id = item.getItemId();

        switch (id) {

            case R.id.action_connect:
                connectDevice();
                result = true;
                break;
            case R.id.action_addUser:
                registerUser();
                result = true;
                break;
            // Uploads only when ConnectionDetector reports connectivity, otherwise shows a toast;
            // the item counts as handled in either case, even when an exception is caught.
            case R.id.action_UploadAttendance:
                try {
                    ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
                    if (connection.isConnectingToInternet()) {
                        syncAttendance();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.internetException), Toast.LENGTH_LONG).show();
                    }
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = true;
                }
                break;
            default:
                // Any other item, such as Home/Up, goes to the default handling.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Connect with the BLUETOOTH Devices
     */
    private void connectDevice() {

        try {
            // A new helper replaces any earlier one on each call. With Bluetooth unsupported only
            // a toast shows; if supported but off, connectBluetooth runs instead of the device
            // list.
            instance_ConnectBluetooth = new ConnectBluetooth(this);
            if (instance_ConnectBluetooth.bluetoothSupport()) {
                if (instance_ConnectBluetooth.bluetoothEnable()) {
                    instance_ConnectBluetooth.showDeviceList();
                } else {
                    instance_ConnectBluetooth.connectBluetooth();
                }
            } else {
                try {
                    Toast.makeText(this, getResources().getString(R.string.bluetoothSupport), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param requestCode Request Code to choose the case
     * @param resultCode  Result Code to execute the case
     * @param data        data intent containing the required information
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("" + getClass(), TAG + "  ************* onActivityResult ********* requestCode ******** " + requestCode + "  ********* resultCode ********  " + resultCode);

        // On success, enabling Bluetooth leads to the device list, and the device list brings back
        // the chosen device address under Constants.SELECTED_DEVICE_ADDRESS.
        switch (requestCode) {
            case Constants.REQUEST_ENABLE_BT:
                // Results other than RESULT_OK are ignored for both request codes.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        instance_ConnectBluetooth.showDeviceList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case Constants.REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String address = data.getStringExtra(Constants.SELECTED_DEVICE_ADDRESS);
                        // The callback's Key picks the toast text: DEVICE_STATE_TOAST shows
                        // Response as is, and any other key prefixes it with Constants.CONNECTED.
                        instance_ConnectBluetooth.establishConnection(address, new ConnectionCallback() {
                            @Override
                            public void connectedState(String Response, String Key) {
                                Log.d("" + getClass(), "connectedState *****  " + Response + " key ********** " + Key);
                                if (Key.equalsIgnoreCase(Constants.DEVICE_STATE_TOAST)) {
                                    Toast.makeText(Assignedusers.this, Response, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(Assignedusers.this, Constants.CONNECTED.concat(Response), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    /**
     * Activity switch Register user
     */
    private void registerUser() {
        try {
            Intent intent = new Intent(Assignedusers.this, Registeruser.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            // Finishing here means Back from registration does not return to this list.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncAttendance() {

        try {
            RequestJson request = new RequestJson(getApplicationContext(), new DoSomeThing() {
                @Override
                public void actionResponse(String response, String key) {
                    // Only the toast key produces output; responses under other keys are ignored.
                    if (key.equalsIgnoreCase(JSONParsingKeys.KEY_CALLBACK_TOAST)) {
                        Toast.makeText(Assignedusers.this, response, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            request.syncAttendance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity switch Floating button
     */
    private void cloudEvent() {
        try {
            Intent in = new Intent(Assignedusers.this, Userslist.class);
            startActivity(in);
            // Finishes this screen after starting the users list, like the other navigation paths.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  (callBack)method to get the data from database
     */
    private void getData() {
        try {
            users_list = crud_instance.getAllRegisteredUsers();
            // The adapter receives the same list object as users_list, so item positions match
            // users_list indexes in onItemClick.
            AssignedusersAdapter adapter = new AssignedusersAdapter(getApplicationContext(), users_list);
            list_view.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param parent   AdapterView
     * @param view     View to select
     * @param position position of list item
     * @param id       unique ID of list item
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent in = new Intent(Assignedusers.this, Attendancedetail.class);
            // Passes the clicked user's uid, name and start/end times, plus DEFAULT_DAYS as the
            // request value, to the detail screen.
            in.putExtra(APPConstants.EMP_UID, users_list.get(position).getEmp_uid());
            in.putExtra(APPConstants.EMP_NAME, users_list.get(position).getEmp_name());
            in.putExtra(APPConstants.EMP_TIME_IN, users_list.get(position).getTime_start());
            in.putExtra(APPConstants.EMP_TIME_OUT, users_list.get(position).getTime_end());
            in.putExtra(APPConstants.EMP_REQUEST, APPConstants.DEFAULT_DAYS);
            startActivity(in);
            overridePendingTransition(R.anim.trans_right_out, R.anim.trans_right_in);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.BtnAttenIn:
                // The colour changes on every tap, before and regardless of the checks below.
                btn_in.setBackgroundColor(Color.parseColor("#4CAF50"));
                // Checks run in order: permission first (requesting it and skipping capture if
                // missing), then an empty list (toast), and only then the capture.
                if (checkPermission() != PackageManager.PERMISSION_GRANTED) {
                    try {
                        showLocationDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (users_list.size() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.download_data), Toast.LENGTH_LONG).show();
                } else {
                    markAttendance(APPConstants.ATTENDANCE_IN);
                }
                break;

            case R.id.BtnAttenOut:
                btn_out.setBackgroundColor(Color.parseColor("#F44336"));
                if (checkPermission() != PackageManager.PERMISSION_GRANTED) {
                    try {
                        showLocationDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (users_list.size() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.download_data), Toast.LENGTH_LONG).show();
                } else {
                    markAttendance(APPConstants.ATTENDANCE_OUT);
                }
                break;
            default:
                break;
        }

    }

    /*
     *  (callBack) to capture the image and validates it after capturing it
     */
    private void markAttendance(final String attendance) {

        // SendCommand receives users_list, so the Pos returned to the callback indexes that list.
        instance_communication = DeviceCommunication.getInstance();
        instance_communication.SendCommand(CMD_CAPTUREHOST, null, 0, users_list, new MarkedAttendance() {
            @Override
            public void attendance_status(String Response, String Key, final int Pos, String data) {
                try {
                    Log.d("" + getClass(), "CMD_CAPTUREHOST DoSomeThing callback actionResponse ******* " + Response + "attendance state ***** " + attendance);
                    AttendanceMarkedDialog dilaog = new AttendanceMarkedDialog(Assignedusers.this);

                    if (Key.equalsIgnoreCase(APPConstants.CAPTURE_HOST_CALLBACK_SUCCESS)) {
                        // Response holds the match status and data holds the score; a non-numeric
                        // value throws NumberFormatException, which the outer catch prints, so no
                        // dialog appears.
                        int verify_status = Integer.parseInt(Response);
                        int score = Integer.parseInt(data);

                        // a match status above 50 counts as a successful verification
                        if (verify_status > 50) {
                            // check the employee's marks for today to prevent duplicate attendance

                            String emp_code = users_list.get(Pos).getEmp_code();
                            int marked_counts = 0;

                            //get the current date
                            String current_date = date_object.getDate();

                            try {
                                // sqlEscapeString quotes both values, so a quote inside the code
                                // or date cannot break the statement.
                                String query = " SELECT * FROM " + DBConstants.TABLE_MARKED_ATTENDANCE + " WHERE " + DBConstants.KEY_EMP_CODE + " = " + DatabaseUtils.sqlEscapeString(emp_code) + " AND " + DBConstants.KEY_DATE + " = " + DatabaseUtils.sqlEscapeString(current_date);
                                // If counting throws, marked_counts stays 0 and the insert still
                                // goes ahead.
                                marked_counts = crud_instance.getTotalCounts(query);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Worked example: with 8 rows already stored for today, 8 > 8 is
                            // false, so a ninth row is inserted; from 9 rows on, the limit dialog
                            // shows instead.
                            if (marked_counts > 8) {
                                //reached the maximum allocated marked attendance counts dialog
                                try {
                                    dilaog.showAlert(getResources().getString(R.string.marked_counts_status), "", emp_code);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //save the attendance in the local database
                                try {
                                    // The row is built here, so its time and location are read
                                    // when the callback runs, not when the button was tapped.
                                    crud_instance.insertAttendanceData(mark_attendance(Pos, attendance));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    dilaog.showAlert(getResources().getString(R.string.attendance_success_status), attendance, emp_code);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } else if (verify_status <= 50 && score == 0) {

                            try {
                                dilaog.showAlert(getResources().getString(R.string.attendance_failed_status), "", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (Key.equalsIgnoreCase(APPConstants.CAPTURE_HOST_CALLBACK_ERROR)) {
                        try {
                            dilaog.showAlert(getResources().getString(R.string.capture_failed_status), "", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Key.equalsIgnoreCase(Constants.CONNECTION_LOST)) {
                        try {
                            Toast.makeText(Assignedusers.this, getResources().getString(R.string.deviceConnectionlost), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     *  (utilitty method) marking the user attendence
     */
    private sqlitedb.Model.MarkedAttendance mark_attendance(final int Pos, String attendanceState) {
        // Stays null if anything before the constructor throws.
        sqlitedb.Model.MarkedAttendance attendance_instance = null;
        try {

            ArrayList<String> arrayList = new ArrayList<>();
            try {
                Utilities object_utils = new Utilities(getApplicationContext());
                // The indexes below read the entries in the order cid, lac, mcc, mnc.
                arrayList = object_utils.cellTowerLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String emp_uid = users_list.get(Pos).getEmp_uid();
            String emp_code = users_list.get(Pos).getEmp_code();


            // Date and time are both taken from DateAndTime when the row is built.
            String date = date_object.getDate();
            String time = date_object.getCurrentTime();
            // String.valueOf on the Double fields gives "0.0" until a fix has arrived.
            String latitude = String.valueOf(loc_latitude);
            String longitude = String.valueOf(loc_longitude);

            // Each tower field defaults to "0" and is kept when the tower list is empty.
            String cid = "0";
            String lac = "0";
            String mcc = "0";
            String mnc = "0";

            if (!arrayList.isEmpty()) {
                try {
                    // The entries are assigned one by one, so a shorter list keeps what was read:
                    // with two entries, cid and lac are set, get(2) throws, and mcc and mnc stay
                    // "0".
                    cid = arrayList.get(0);
                    lac = arrayList.get(1);
                    mcc = arrayList.get(2);
                    mnc = arrayList.get(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Every new row is stored with flag "0".
            String flag = "0";
            Log.d("" + getClass(), "emp details ******* " + emp_uid + emp_code + date);
            attendance_instance = new sqlitedb.Model.MarkedAttendance(emp_uid,emp_code, date, time, attendanceState, latitude, longitude, cid, lac, mcc, mnc, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attendance_instance;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Runs only once the client has connected, so the client precondition of
        // startLocationUpdates holds here and only permission is checked.
        if (checkPermission() == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else {
            showLocationDialog();
        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update overwrites the previous fix; mark_attendance reads whatever is current when
        // a row is built.
        loc_latitude = location.getLatitude();
        loc_longitude = location.getLongitude();
        Log.d("" + getClass(), "location " + loc_latitude + loc_longitude);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Creating location request object
     */
    protected void createLocationRequest() {
        try {
            // Asks for high-accuracy updates about every 10 s, accepting them as fast as every 5
            // s.
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(INTERVAL);
            mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        try {
            super.onStart();
            Log.d(TAG, "onStart fired ..............");
            // Connecting on each start leads to onConnected; disconnecting in onStop pairs with
            // it.
            mGoogleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
            Log.d(TAG, "onStop fired ..............");
            mGoogleApiClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Method to verify google play services on the device
     */
    private boolean isGooglePlayServicesAvailable() {
        boolean result = false;
        try {
            // When the status is not SUCCESS, the platform error dialog is shown with request code
            // 0 and false is returned.
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
            if (status == ConnectionResult.SUCCESS) {
                result = true;
            } else {
                GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Starting the location updates
     */
    protected void startLocationUpdates() {

        // Needs a connected client and the fine-location permission; onConnected checks the
        // permission, and onRequestPermissionsResult checks the connection.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
        Log.d(TAG, "Location update started ..............: ");
    }

    @Override
    public void onBackPressed() {

        // The activity is finished before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    private int checkPermission() {

        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, which callers compare
        // directly.
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS: {

                // On a grant, location updates begin now if the client is already connected, else
                // on its next onConnected.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("onRequestPermissionsResult PERMISSION_GRANTED ");
                    // all permissions granted
                    if (mGoogleApiClient.isConnected()) {
                        startLocationUpdates();
                    }

                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {


                    try {
                        // When a rationale should be shown, the code only logs and does not ask
                        // again; the next In/Out tap asks again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                            System.out.println("onRequestPermissionsResult shouldShowRequestPermissionRationale true if ");
                        } else {
                            //permission denied permanently, send the user to the app settings

                            try {
                                Toast.makeText(Assignedusers.this, getResources().getString(R.string.location_on), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package URI makes the settings screen open this app's
                                // details page.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);

                                // Leaves this screen after sending the user to settings.
                                finish();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * show the alert dialog for location permission
     */
    private void showLocationDialog() {
        // Activity.requestPermissions exists only from API 23; older versions only get a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            try {
                Toast.makeText(Assignedusers.this, "Please Enable The App Location Setting First", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void checkFeetPort() {
        try {
            Utilities objectUtilities = new Utilities(getApplicationContext());
            // When isPackageExisted is true, the other package's launch intent starts with a
            // FragmentName extra; otherwise its store listing opens.
            boolean result = objectUtilities.isPackageExisted();
            if (result) {
                Context context = getApplicationContext();
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("competent.groove.feetport");
                launchIntent.putExtra("FragmentName", "AttendanceGroove");
                context.startActivity(launchIntent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                finish();
                // After finishing, System.exit(0) ends the whole process, not just this activity.
                System.exit(0);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=competent.groove.feetport")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
