/*
 * Builds the Volley queue lazily on the first getInstance call and hands that same object to every
 * later caller.
 */
package volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole process, built on the application context.
 */
public class CustomVolleyRequestQueue {

    private static CustomVolleyRequestQueue instance;

    private RequestQueue request_queue;

    private CustomVolleyRequestQueue(Context context) {
        request_queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so concurrent first calls cannot both see null; after the first call the
     * context argument is ignored.
     */
    public static synchronized CustomVolleyRequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new CustomVolleyRequestQueue(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return request_queue;
    }
}
