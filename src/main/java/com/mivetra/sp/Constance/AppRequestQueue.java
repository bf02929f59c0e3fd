package com.mivetra.sp.Constance;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue. Its dispatcher threads start once and serve every screen; a queue
 * made per request would start threads that never stop.
 */
public class AppRequestQueue {

    private static RequestQueue queue;
    private static Context application;

    public static synchronized RequestQueue getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (queue == null || application != app) {
            queue = Volley.newRequestQueue(app);
            application = app;
        }
        return queue;
    }
}
