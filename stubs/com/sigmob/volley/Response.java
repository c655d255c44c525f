package com.sigmob.volley;

/**
 * Stand-in for the Sigmob SDK's parsed response of a request.
 */
public class Response<T> {

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
