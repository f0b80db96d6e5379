/*
 * Registers an employee: it collects name, code, mobile number, a start and end time and a
 * public/private switch, then checks for internet access and empty fields before opening a
 * RegisterationEnroll dialog that captures two finger samples. When that dialog reports success,
 * the form values and samples are packed into a Registeration model and sent with RequestJson, and
 * the form is cleared if the server does not report failure. The time fields open 24-hour
 * TimePickerDialogs instead of the keyboard. A toolbar menu item connects a Bluetooth device
 * through ConnectBluetooth, and its enable and device-choice steps come back through
 * onActivityResult. Both the toolbar arrow and the Back key go to Assignedusers and finish this
 * screen.
 */
package competent.groove.biometric;

import Dialogs.RegisterationEnroll;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import bluetooth.ConnectBluetooth;
import bluetooth.Constants;
import bluetooth.interfaces.ConnectionCallback;

import interfaces.RegisterEnrollSample;

import java.util.Calendar;

import utils.APPConstants;
import utils.ConnectionDetector;

import volley.JSONParsingKeys;
import volley.Model.Registeration;
import volley.RequestJson;
import volley.interfaces.DoSomeThing;

public class Registeruser extends AppCompatActivity implements View.OnClickListener,View.OnFocusChangeListener ,CompoundButton.OnCheckedChangeListener{

    /**
     * Created in connectDevice and read again in onActivityResult, so a Bluetooth result must come
     * after a connectDevice call on this instance.
     */
    private ConnectBluetooth instance_ConnectBluetooth;
    private EditText name;
    private EditText number;
    private EditText start_time;
    private EditText end_time;
    private Button btn_enroll;
    private EditText code;
    private SwitchCompat btn_switch;
    /**
     * "0" stands for public and "1" for private; the value is sent as the status of the
     * registration.
     */
    private String switch_value = "0";
    private boolean isConnected;
    private ConnectionDetector connection;
    private CoordinatorLayout coordinatorLayout;
    private  String TAG = "Registeruser";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registeruser);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerbackIntent();
            }
        });
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);
        name = (EditText)findViewById(R.id.EmployeeName);
        number= (EditText)findViewById(R.id.mobileNo);
        code= (EditText)findViewById(R.id.Empcode);
        start_time = (EditText)findViewById(R.id.timeFrom);
        end_time = (EditText)findViewById(R.id.timeTo);
        btn_enroll = (Button)findViewById(R.id.BtnEnroll);
        btn_switch = (SwitchCompat)findViewById(R.id.Switch);
        btn_enroll.setOnClickListener(this);
        start_time.setOnFocusChangeListener(this);
        end_time.setOnFocusChangeListener(this);
        start_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        btn_switch.setOnCheckedChangeListener(this);
        // The listener is attached first, so if this call changes the state, onCheckedChanged sets
        // the public label and the value "0".
        btn_switch.setChecked(true);

    }

    @Override
    public void onClick(View v) {
        // Time fields handle both click and focus: the first tap on an unfocused field only gives
        // it focus and triggers onFocusChange, while later taps on an already focused field arrive
        // here.
        switch (v.getId()){
            case R.id.timeTo:
                View view = this.getCurrentFocus();
                // The picker only opens when some view has focus, because the keyboard is hidden
                // using that view's window token.
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    timeToFocus();
                }
                break;
            case R.id.timeFrom:
                View view2 = this.getCurrentFocus();
                if (view2 != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                    timeFromFocus();
                }
                break;
            case R.id.BtnEnroll:
                enrollEvent();
                break;
            default:
                break;
        }
    }
    /**
     * Starts a new Assignedusers with a left slide animation and finishes this screen, so Back
     * from there does not return here.
     */
    private void triggerbackIntent() {
        Intent intent = new Intent(Registeruser.this, Assignedusers.class);
        startActivity(intent);
        overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out);
        finish();
    }
    private void enrollEvent() {
        // Connectivity is checked again on every tap, not only once when the screen opens.
        connection = new ConnectionDetector(getApplicationContext());
        isConnected = connection.isConnectingToInternet();
        if (isConnected) {
            // getUserInput must run first because isEmptyString reads the emp_* fields it fills
            // in; if reading fails, nothing else happens.
            if (getUserInput()) {
                if (isEmptyString()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.mandatoryFields), Toast.LENGTH_SHORT).show();
                } else {
                    // The button turns blue while the enrollment dialog is open; the dialog
                    // callback sets it back to dark grey.
                    btn_enroll.setBackgroundColor(Color.parseColor("#2196f3"));
                    enroll();
                }
            }
        } else {
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, R.string.internetException, Snackbar.LENGTH_LONG)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isConnected = connection.isConnectingToInternet();
                        }
                    });
            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    /**
     * Snapshot of the form taken by getUserInput and read by isEmptyString and setUserInput.
     */
    String emp_name;
    String emp_code;
    String emp_number;
    String emp_end_time;
    String emp_start_time;
    private boolean getUserInput() {
        boolean result = false;
        try {
            emp_name = name.getText().toString();
            emp_code = code.getText().toString();
            emp_number = number.getText().toString();
            emp_start_time = start_time.getText().toString();
            emp_end_time = end_time.getText().toString();
            result = true;
        }catch (Exception e){
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private void clearText(){
        name.setText("");
        code.setText("");
        number.setText("");
        start_time.setText("");
        end_time.setText("");
    }
    private boolean isEmptyString() {
        boolean result = false;
        // Every one of the five fields must be non-empty; text made only of spaces still counts as
        // filled.
        if (emp_name.isEmpty() || emp_code.isEmpty() || emp_number.isEmpty() || emp_start_time.isEmpty() || emp_end_time.isEmpty()){
            result = true;
        }else {
            result = false;
        }
        return result;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.Switch:
                // Checked means public ("0"), unchecked means private ("1"), and the switch label
                // follows the state.
                if (isChecked){
                    buttonView.setText(getResources().getString(R.string.public_text));
                    switch_value = "0";
                }else {
                    buttonView.setText(getResources().getString(R.string.private_text));
                    switch_value = "1";
                }
                break;
            default:
                break;
        }

    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.timeTo:
                // Only gaining focus opens a picker; losing focus is ignored.
                if (hasFocus) {
                    View view = this.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        timeToFocus();
                    }
                }
                break;
            case R.id.timeFrom:
                if (hasFocus) {
                    View view = this.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        timeFromFocus();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Seeds the end-time picker with the current time when the field is empty, otherwise with its
     * own "H:M" text, e.g. "9:5" gives hour 9 and minute 5. If parsing fails partway, the values
     * parsed so far are kept and the rest stay 0. The chosen time is written without zero padding
     * (9 and 5 give "9:5"), a form this parser reads back. Focus then moves to the enroll button.
     */
    private void timeToFocus() {
        int hour=0;
        int minute=0;
        if (end_time.getText().toString().equalsIgnoreCase("")) {
            Calendar mcurrentTime = Calendar.getInstance();
            hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            minute = mcurrentTime.get(Calendar.MINUTE);
        }else {
            try {
                String[] seletced_time = end_time.getText().toString().split(":");
                String selected_hour = seletced_time[0];
                String selected_minute = seletced_time[1];
                hour = Integer.parseInt(selected_hour);
                minute = Integer.parseInt(selected_minute);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                end_time.setText( selectedHour + ":" + selectedMinute);
                btn_enroll.requestFocus();
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select End Time");
        mTimePicker.show();
    }

    /**
     * Works like timeToFocus for the start field, but after a time is set it gives focus to
     * end_time. That triggers onFocusChange, so the end-time picker opens at once and the user
     * sets both times one after the other.
     */
    private void timeFromFocus() {
        int hour=0;
        int minute=0;
        if (start_time.getText().toString().equalsIgnoreCase("")) {
            Calendar mcurrentTime = Calendar.getInstance();
            hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            minute = mcurrentTime.get(Calendar.MINUTE);
        }else {
            try {
                String[] seletced_time = start_time.getText().toString().split(":");
                String selected_hour = seletced_time[0];
                String selected_minute = seletced_time[1];
                hour = Integer.parseInt(selected_hour);
                minute = Integer.parseInt(selected_minute);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                start_time.setText( selectedHour + ":" + selectedMinute);
                end_time.requestFocus();
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Start Time");
        mTimePicker.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes this activity; triggerbackIntent then also starts
        // Assignedusers.
        super.onBackPressed();
        triggerbackIntent();
    }

    /**
     * This function is used to set the user inputs values in the registration model.
     */
    private Registeration setUserInput(String finger_sample1, String finger_sample2) {
        // Address, date of birth and date of joining are sent as the literal text "null", not as
        // null references.
        Registeration reg_instance = new Registeration();
        reg_instance.setEmp_name(emp_name);
        reg_instance.setEmp_code(emp_code);
        reg_instance.setMobile(emp_number);
        reg_instance.setTime_start(emp_start_time);
        reg_instance.setTime_end(emp_end_time);
        reg_instance.setStatus(switch_value);
        reg_instance.setFirst_finger_sample(finger_sample1);
        reg_instance.setSecond_finger_sample(finger_sample2);
        reg_instance.setAddress("null");
        reg_instance.setDob("null");
        reg_instance.setDoj("null");
        return reg_instance;
    }
    /**
     * The dialog's callback key decides the outcome: on success the registration is sent, on error
     * the button is reset and a cancel message is shown, and any other key leaves the button blue.
     */
    private void enroll() {
        RegisterationEnroll enroll = new RegisterationEnroll(Registeruser.this);
        enroll.showAlert(new RegisterEnrollSample() {
            @Override
            public void enrollSample(String finger_sample1, String fingerSample2,String key) {
                try {
                    if (key.equalsIgnoreCase(APPConstants.CAPTURE_HOST_CALLBACK_SUCCESS)){
                        RequestJson request = new RequestJson(getApplicationContext(), new DoSomeThing() {
                            @Override
                            public void actionResponse(String response, String key) {
                                Log.d(String.valueOf(getClass()), "registeration user response ******** "+response);
                                // The server message is shown in both cases, but the form is only
                                // cleared when the key is not the failure key.
                                if (key.equalsIgnoreCase(JSONParsingKeys.KEY_Failed)){
                                    Toast.makeText(Registeruser.this, response, Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(Registeruser.this, response, Toast.LENGTH_SHORT).show();
                                    clearText();
                                }
                            }
                        });
                        try {
                            request.userRegistration(setUserInput(finger_sample1,fingerSample2));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The button colour is reset as soon as userRegistration returns or
                        // throws, whatever the response callback later reports.
                        btn_enroll.setBackgroundColor(Color.parseColor("#424242"));
                    }else if(key.equalsIgnoreCase(APPConstants.CAPTURE_HOST_CALLBACK_ERROR)){
                        btn_enroll.setBackgroundColor(Color.parseColor("#424242"));
                        Toast.makeText(Registeruser.this, getResources().getString(R.string.reg_cancel), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the connect item is handled here; every other item, including Home/Up, goes to the
        // superclass.
        boolean result = false;
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.connect) {
            connectDevice();
            result =  true;
        }else {
            result =  super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void connectDevice() {
        instance_ConnectBluetooth = new ConnectBluetooth(Registeruser.this);
        // If Bluetooth is already enabled the device list opens at once. Otherwise the enable flow
        // runs and its result returns to onActivityResult with REQUEST_ENABLE_BT.
        if (instance_ConnectBluetooth.bluetoothSupport()){
            if (instance_ConnectBluetooth.bluetoothEnable()){
                instance_ConnectBluetooth.showDeviceList();
            }else{
                instance_ConnectBluetooth.connectBluetooth();
            }
        }else{
            Toast.makeText(Registeruser.this, getResources().getString(R.string.bluetoothSupport),Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs every result this activity receives, together with its request and result codes.
        Log.d(String.valueOf(getClass()), TAG+"  ************* onActivityResult ********* requestCode ******** " + requestCode+"  ********* resultCode ********  "+resultCode);
        switch (requestCode){
            // After the user enables Bluetooth the device list opens; if they refuse, nothing
            // happens.
            case Constants.REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK){
                    instance_ConnectBluetooth.showDeviceList();
                }
                break;
            case Constants.REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK){
                    // The chosen device's address comes back in the result extras under
                    // SELECTED_DEVICE_ADDRESS.
                    String address = data.getStringExtra(Constants.SELECTED_DEVICE_ADDRESS);
                    instance_ConnectBluetooth.establishConnection(address, new ConnectionCallback() {
                        @Override
                        public void connectedState(String state, String key) {
                            Log.d(String.valueOf(getClass()), "connectedState *****  "+state);
                            // With the toast key the state text is shown as is; any other key
                            // shows it after the CONNECTED prefix.
                            if (key.equalsIgnoreCase(Constants.DEVICE_STATE_TOAST)){
                                Toast.makeText(Registeruser.this, state, Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(Registeruser.this, Constants.CONNECTED.concat(state), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }
                break;
            default:
                break;
        }

    }
}
