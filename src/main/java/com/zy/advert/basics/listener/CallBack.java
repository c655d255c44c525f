/*
 * Empty implementation of every OnCallBack method, so a caller can override only the callbacks it
 * needs.
 */
package com.zy.advert.basics.listener;

public class CallBack implements OnCallBack {
    public CallBack() {
    }

    @Override
    public void workMain() {
    }

    @Override
    public void callback(String json, int errorCode) {
    }

    @Override
    public void callback(String json) {
    }


    @Override
    public void callback() {
    }
}
