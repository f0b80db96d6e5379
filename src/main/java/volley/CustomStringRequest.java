package volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * Posts the JSONObject as the request body and hands the reply body back as a string.
 */
public class CustomStringRequest extends Request<String> {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Response.Listener<String> listener;

    private JSONObject json;

    public CustomStringRequest(int method, String url, JSONObject json, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.json = json;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return json.toString().getBytes(UTF8);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, UTF8), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
