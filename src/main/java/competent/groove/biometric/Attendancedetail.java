/*
 * Shows one employee's attendance, one list row per date, fetched from the server. onCreate reads
 * the launching intent first; when the request type is the default-days one, the employee's name,
 * id and in/out times are copied into the shared session preferences. sendRequest then asks for
 * attendance, and its callback turns the JSON reply into rows. Each row's records read the in/out
 * times back from the session, so those values must be stored before the reply arrives. Leaving
 * through the toolbar or back key clears the stored employee values and returns to Assignedusers.
 */
package competent.groove.biometric;

import adapter.AdapterAttendanceDetail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.APPConstants;
import utils.ConnectionDetector;
import utils.ObscuredSharedPreferences;
import utils.Session;

import volley.RequestJson;
import volley.interfaces.DoSomeThing;

/**
 * Each row map holds two keys: "Date", the date string, and "attendata", the text form of that
 * date's record list, which is passed to AdapterAttendanceDetail.
 */
public class Attendancedetail extends AppCompatActivity {
    private ListView listView;
    HashMap<String, String> map;
    AdapterAttendanceDetail AAD;
    ArrayList<HashMap<String, String>> arraylist;
    private Toolbar toolbar;
    private String request;
    String sb="";
    private SharedPreferences pref;
    /**
     * Filled from the intent only for the default-days request, and mirrored into the session so
     * later screens and the calendar request can reuse them.
     */
    private String emp_uid, emp_name, time_in, time_out;
    ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendancedetail);
        pref = new ObscuredSharedPreferences(getApplicationContext(), getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE));
        overridePendingTransition(R.anim.trans_right_out, R.anim.trans_right_in);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigate();
            }
        });
        // Cannot be dismissed by the user; the response callback dismisses it.
        progress = new ProgressDialog(this);
        progress.setTitle("Alert!");
        progress.setMessage("Please wait..");
        progress.setCancelable(false);
        // The request runs only when the intent was read without an exception. Without a network
        // connection only a toast is shown and the list stays empty.
        if(getIntentData()) {
            try {
                ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
                if (connection.isConnectingToInternet()) {
                    sendRequest();
                } else {
                    Toast.makeText(Attendancedetail.this, getResources().getString(R.string.internetException), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_attendance_detail, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Opens Sampletimesquare and finishes this screen without clearing the session employee
        // values, so that screen can still read them.
        if (id == R.id.action_new) {
            Intent in=new Intent(this,Sampletimesquare.class);
            startActivity(in);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private boolean getIntentData() {
        boolean result = false;
        try {
            // When this extra is missing, request is null and equalsIgnoreCase throws; the catch
            // turns that into a false result, and onCreate then sends no request.
            request = getIntent().getStringExtra(APPConstants.EMP_REQUEST);
            // Only the default-days request brings employee details in the intent; any other
            // request type relies on values already saved in the session.
            if (request.equalsIgnoreCase(APPConstants.DEFAULT_DAYS)) {
                emp_name = getIntent().getStringExtra(APPConstants.EMP_NAME);
                emp_uid = getIntent().getStringExtra(APPConstants.EMP_UID);
                time_in = getIntent().getStringExtra(APPConstants.EMP_TIME_IN);
                time_out = getIntent().getStringExtra(APPConstants.EMP_TIME_OUT);
                Session.setEmpName(pref, emp_name);
                Session.setEmployeUID(pref, emp_uid);
                Session.setEmployeInTime(pref, time_in);
                Session.setEmployeOutTime(pref, time_out);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    private void sendRequest() {
        RequestJson request_object = new RequestJson(getApplicationContext(), new DoSomeThing() {
            @Override
            public void actionResponse(String response, String key) {
                // Dismissed before parsing, so a malformed reply leaves the dialog closed and the
                // list empty, with only a stack trace logged.
                progress.dismiss();
                try {
                    arraylist=new ArrayList<HashMap<String, String>>();
                    // The reply must have the string fields "data" (a JSON object keyed by date)
                    // and "attend_date" (a JSON array of dates); a missing key throws before any
                    // row is built.
                    JSONObject jo2=new JSONObject(response);
                    String dataval=jo2.getString("data");
                    String msg=jo2.getString("msg");
                    Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                    String attend_date=jo2.getString("attend_date");
                    JSONObject jo =new JSONObject(dataval);
                    JSONArray jarray=new JSONArray(attend_date);
                    // Rows follow the order of attend_date, not the key order of data.
                    for(int j=0;j<jarray.length();j++){
                        boolean isexist=jo.has(jarray.getString(j));
                        ArrayList<String> data = new ArrayList<String>();
                        // one row per date, also for dates without records
                        map = new HashMap<String, String>();
                        if(isexist){
                            JSONArray j_array=jo.getJSONArray(jarray.getString(j));
                            for(int i=0;i<j_array.length();i++){
                                String uid=j_array.getJSONObject(i).getString("uid");
                                String state=j_array.getJSONObject(i).getString("state");
                                String time=j_array.getJSONObject(i).getString("time");
                                String date=j_array.getJSONObject(i).getString("date");
                                // Each record becomes "time#state#in#out#date", with in and out
                                // taken from the session. A date with two records yields
                                // "[t1#s1#in#out#d, t2#s2#in#out#d]" after String.valueOf; a date
                                // absent from data yields "[]".
                                sb=time+"#"+state+"#"+Session.getEmployeInTime(pref)+"#"+Session.getEmployeOutTime(pref)+"#"+date;
                                data.add(sb);
                            }

                        }

                        map.put("attendata", String.valueOf(data));
                        map.put("Date", jarray.getString(j));
                        arraylist.add(map);
                    }
                    System.out.println("Here output data are "+arraylist);

                    listView = (ListView) findViewById(R.id.listviewadd_User);
                    // Pass results to the adapter
                    AAD= new AdapterAttendanceDetail(Attendancedetail.this, arraylist);
                    // Binds the Adapter to the ListView
                    listView.setAdapter(AAD);


                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The calendar request also sets the toolbar title from the session name; if request
        // matches neither constant, no call is made.
        if (request.equalsIgnoreCase(APPConstants.DEFAULT_DAYS)) {
            request_object.getUserAttendance(APPConstants.DEFAULT_DAYS);
        } else if (request.equalsIgnoreCase(APPConstants.CALENDAR_DAYS)) {
            getSupportActionBar().setTitle(Session.getEmpName(pref));
            request_object.getUserAttendance(APPConstants.CALENDAR_DAYS);
        }
    }
    /**
     * Empties the four session employee values so the next employee's screen starts clean, then
     * opens Assignedusers and finishes this screen.
     */
    private void onNavigate() {
        Session.setEmpName(pref, "");
        Session.setEmployeUID(pref, "");
        Session.setEmployeInTime(pref, "");
        Session.setEmployeOutTime(pref, "");
        Intent intent = new Intent(this, Assignedusers.class);
        startActivity(intent);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onNavigate();
    }
}
