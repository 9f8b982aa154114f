/*
 * Keeps the running Application in a static field from onCreate on, so getInstance returns null
 * until the framework has created it. The Volley queue is built on the first getRequestQueue call,
 * and addToRequestQueue always goes through that call.
 */
package com.valriren.hondapartner;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application; it holds the one Volley queue that the screens share.
 */
public class MainController extends Application {
    private static MainController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MainController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The queue is built on the application context, so it never holds a reference to an
            // activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
