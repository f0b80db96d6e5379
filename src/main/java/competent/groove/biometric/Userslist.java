package competent.groove.biometric;

import adapter.UserslistAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import model.Users;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ConnectionDetector;

import volley.JSONParsingKeys;
import volley.RequestJson;
import volley.interfaces.DoSomeThing;

/**
 * Lists the server's employees with a toggle each. Download sends the toggled choices, and the
 * downloaded employees are then listed on Assignedusers.
 */
public class Userslist extends AppCompatActivity implements View.OnClickListener {

    private ListView list_view;
    private Button btn_download;
    private ConnectionDetector connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userslist);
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
        list_view = (ListView) findViewById(R.id.listview);
        btn_download = (Button) findViewById(R.id.btnDownload);
        btn_download.setOnClickListener(this);
        connection = new ConnectionDetector(getApplicationContext());

        if (connection.isConnectingToInternet()) {
            getUsersList();
        } else {
            Toast.makeText(this, getResources().getString(R.string.internetException), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for its employees; unsynced attendance of today goes along with the request.
     */
    private void getUsersList() {
        RequestJson request = new RequestJson(getApplicationContext(), new DoSomeThing() {
            @Override
            public void actionResponse(String response, String key) {
                if (key.equalsIgnoreCase(JSONParsingKeys.KEY_DATA)) {
                    showUsers(response);
                } else if (key.equalsIgnoreCase(JSONParsingKeys.KEY_CALLBACK_TOAST)) {
                    Toast.makeText(Userslist.this, response, Toast.LENGTH_SHORT).show();
                }
            }
        });
        request.getUsersListToDownload();
    }

    private void showUsers(String data) {
        try {
            List<Users> users_list = new ArrayList<>();
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject user = array.getJSONObject(i);
                users_list.add(new Users(user.getString(JSONParsingKeys.KEY_ID), user.getString(JSONParsingKeys.KEY_EMP_NAME), user.getString(JSONParsingKeys.KEY_EMP_CODE),
                        user.getString(JSONParsingKeys.KEY_STATUS), user.getString(JSONParsingKeys.KEY_USER_ASSIGNED)));
            }
            list_view.setAdapter(new UserslistAdapter(this, users_list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDownload) {
            if (connection.isConnectingToInternet()) {
                RequestJson request = new RequestJson(getApplicationContext(), new DoSomeThing() {
                    @Override
                    public void actionResponse(String response, String key) {
                        if (key.equalsIgnoreCase(JSONParsingKeys.KEY_DATA)) {
                            triggerbackIntent();
                        }
                    }
                });
                request.downloadUsers();
            } else {
                Toast.makeText(this, getResources().getString(R.string.internetException), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void triggerbackIntent() {
        Intent intent = new Intent(Userslist.this, Assignedusers.class);
        startActivity(intent);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        triggerbackIntent();
    }
}
