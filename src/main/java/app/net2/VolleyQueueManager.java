/*
 * Holds one process-wide Volley RequestQueue backed by a 10 MiB disk cache in the app cache
 * directory and a HurlStack network. getInstance creates the manager on its first call, and the
 * constructor builds and starts the queue.
 */
package app.net2;

import com.android.volley.RequestQueue;

import android.content.Context;

import com.android.volley.toolbox.HurlStack;

public class VolleyQueueManager {
    public static VolleyQueueManager instance;
    public static Context appContext;
    public RequestQueue requestQueue;

    public VolleyQueueManager(Context context)
    {
        appContext = context;
        requestQueue = getRequestQueue();
    }

    public static synchronized VolleyQueueManager getInstance(Context context)
    {
        // Only the first caller's context is kept; later contexts are ignored while the instance
        // exists.
        if (instance == null)
        {
            instance = new VolleyQueueManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue()
    {
        if (requestQueue == null) {
            com.android.volley.toolbox.DiskBasedCache cache = new com.android.volley.toolbox.DiskBasedCache(appContext.getCacheDir(), (10 * 1024 * 1024));
            com.android.volley.toolbox.BasicNetwork network = new com.android.volley.toolbox.BasicNetwork(new HurlStack());
            requestQueue = new RequestQueue(cache,network);
            requestQueue.start();
        }
        return requestQueue;
    }
}
