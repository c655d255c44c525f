package com.sigmob.volley;

/**
 * Stand-in for the Sigmob SDK's request error.
 */
public class VolleyError extends Exception {
}
