package app.net2;

import a4.n_2;

import android.content.Context;

import b4.h_2;

public class VolleyQueueManager {
    public static VolleyQueueManager instance;
    public static Context appContext;
    public n_2 requestQueue;

    /**
     * Also sets the static appContext, so each construction replaces the context that
     * getRequestQueue reads.
     */
    public VolleyQueueManager(Context context)
    {
        appContext = context;
        requestQueue = getRequestQueue();
    }

    /**
     * Synchronized so two threads cannot both see null and build two queues; the context of the
     * first caller is the one kept.
     */
    public static synchronized VolleyQueueManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new VolleyQueueManager(context);
        }
        return instance;
    }

    public n_2 getRequestQueue()
    {
        if (requestQueue == null) {
            // Disk cache lives in the app cache directory, capped at 10 * 1024 * 1024 = 10,485,760
            // bytes.
            b4.d_2 cache = new b4.d_2(appContext.getCacheDir(), (10 * 1024 * 1024));
            b4.b_2 network = new b4.b_2(new h_2());
            requestQueue = new n_2(cache,network);
            // Queue is started once, only when first built; later calls return the same running
            // queue.
            requestQueue.g();
        }
        return requestQueue;
    }
}
