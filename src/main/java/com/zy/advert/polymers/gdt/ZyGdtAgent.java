/*
 * Holds one eagerly created instance, returned by getInstance; the private constructor allows no
 * other.
 */
package com.zy.advert.polymers.gdt;

public class ZyGdtAgent {

    private static final ZyGdtAgent ourInstance = new ZyGdtAgent();

    public static ZyGdtAgent getInstance() {
        return ourInstance;
    }

    private ZyGdtAgent() {
    }
}
