package com.sigmob.volley;

/**
 * Stand-in for the Sigmob SDK's default retry policy: a 2.5 second timeout and no retry yet.
 */
public class DefaultRetryPolicy implements RetryPolicy {

    private final int timeoutMs = 2500;
    private int retryCount;

    @Override
    public int a() {
        return timeoutMs;
    }

    @Override
    public int c() {
        return retryCount;
    }
}
