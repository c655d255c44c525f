package com.sigmob.volley;

/**
 * Stand-in for the Sigmob SDK's retry policy: a() is the socket timeout in milliseconds, c() the
 * number of retries so far.
 */
public interface RetryPolicy {

    int a();

    int c();
}
