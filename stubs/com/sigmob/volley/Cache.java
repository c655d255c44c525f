package com.sigmob.volley;

/**
 * Stand-in for the Sigmob SDK's response cache; a request only carries its entry.
 */
public interface Cache {

    class Entry {
    }
}
