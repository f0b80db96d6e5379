/*
 * Posts one JSON body to the URL for a request id through the shared Volley queue and reports the
 * outcome to a CustomResponse. The constructor starts the request immediately, so creating an
 * instance sends it. On success the reply goes on as a string; on failure KEY_VOLLEY_ERROR
 * followed by the error message goes on. Both carry the original request id.
 */
package volley;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import utils.ObscuredSharedPreferences;
import utils.Session;

import volley.interfaces.CustomResponse;

/**
 * Acts as both the success and the error listener of its own request, so each instance handles
 * exactly one call.
 */
public class RequestServer implements com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener
{
    private Context context;

    private RequestQueue request_queue;

    private String TAG = "RequestServer";

    private int requestId;

    private JSONObject json;

    CustomResponse listener;

    private SharedPreferences pref;


    public RequestServer(Context context, int requestId, JSONObject json, CustomResponse listener)
    {

        this.context = context;

        this.requestId = requestId;

        this.json = json;

        this.listener = listener;

        pref = new ObscuredSharedPreferences(context, context.getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE));   //for get host name

        volleyRequest();
    }


    /**
     * Example: an error with message "timeout" gives "KEY_VOLLEY_ERRORtimeout". If getMessage
     * returns null, concat throws, and the catch sends "KEY_VOLLEY_ERRORerror" instead.
     */
    @Override
    public void onErrorResponse(VolleyError error)
    {
        try{

            Log.d(""+getClass(),TAG.concat("onErrorResponse error *****  ")+error);

            String response = JSONParsingKeys.KEY_VOLLEY_ERROR.concat(error.getMessage());

            // Every request id hears about its error.
            listener.onCustomResponse(""+response, requestId);

        }catch(Exception e)
        {
            e.printStackTrace();

            String response = JSONParsingKeys.KEY_VOLLEY_ERROR.concat("error");

            listener.onCustomResponse(""+response, requestId);
        }


    }

    @Override
    public void onResponse(Object response)
    {
        Log.d(""+getClass(),TAG.concat("onResponse response *****  ")+response);

        // Through this concatenation a null response becomes the text "null".
        listener.onCustomResponse(""+response, requestId);
    }


    private void volleyRequest()
    {
        request_queue = CustomVolleyRequestQueue.getInstance(context.getApplicationContext()).getRequestQueue();

        String url = requestURL(requestId);

        Log.d(""+getClass(),TAG.concat("volleyRequest url *****  ")+url);

        CustomStringRequest string_request = new CustomStringRequest(Request.Method.POST, url,json, this, this);

        // Waits up to 120000 ms with zero retries, so a slow server gives one error rather than
        // repeated POSTs; with no retries the backoff multiplier has no effect.
        string_request.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Caching is off, so each POST reaches the server.
        string_request.setShouldCache(false);

        request_queue.add(string_request);

    }




    private String requestURL(int requestId)
    {

        String URL = "";

        String HOST = "https://".concat(Session.get_mobile_domain(pref));

        switch(requestId)
        {

            case 1:

                URL = HOST.concat(APIConstants.UserRegistraion);

                break;
            case 2:

                URL = HOST.concat(APIConstants.GetAllUsers);

                break;
            case 3:

               URL = HOST.concat(APIConstants.GetPublicUserList);

                break;

            case 4:

                URL = HOST.concat(APIConstants.PostAttendaceToServer);

                break;

            case 5:

                URL = HOST.concat(APIConstants.EmployeeAttendanceDetail);

                break;

            case 6:

                URL = APIConstants.HOST.concat(APIConstants.COMPANY_CODE);

                break;

            case 7:

                URL = HOST.concat(APIConstants.LOGIN);

                break;
        }
        return URL;
    }

}
