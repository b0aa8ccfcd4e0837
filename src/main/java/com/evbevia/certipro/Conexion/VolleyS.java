/*
 * Holds one process-wide Volley request queue, created with Volley's defaults when the first
 * getInstance call builds the instance. getRequestQueue returns that queue; the branch that builds
 * a disk cache and a HurlStack network runs only if the queue field is null.
 */
package com.evbevia.certipro.Conexion;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class VolleyS {
    private static VolleyS mVolleyS;

    private RequestQueue mRequestQueue;
    private Context context;

    // Contructor
    private VolleyS(Context context) {
        this.context = context;
        mRequestQueue = Volley.newRequestQueue(context);
    }

    // Lazy Initialization
    public static synchronized VolleyS getInstance(Context context) {
        if (mVolleyS == null) {
            // Only the first caller's context is stored; later calls with any other context return
            // this same instance.
            mVolleyS = new VolleyS(context);
        }
        return mVolleyS;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache in the app's cache directory.
            Cache cache = new DiskBasedCache(context.getCacheDir(), 10 * 1024 * 1024);
            Network network = new BasicNetwork(new HurlStack());
            mRequestQueue = new RequestQueue(cache, network);
            mRequestQueue.start();
        }
        return mRequestQueue;
    }
}
