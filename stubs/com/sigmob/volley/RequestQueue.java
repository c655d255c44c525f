package com.sigmob.volley;

import android.util.Log;

/**
 * Stand-in for the Sigmob SDK's request queue: it is told when a request finishes and records that
 * in the log (tag "Volley").
 */
public class RequestQueue {

    <T> void b(Request<T> request) {
        Log.d("Volley", "finished " + request);
    }
}
