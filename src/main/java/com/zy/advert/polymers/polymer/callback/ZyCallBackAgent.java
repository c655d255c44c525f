/*
 * Delivers one of the four InitCallBack events, picked by an integer type. A call made on the main
 * thread dispatches at once; a call from any other thread posts the same dispatch to
 * BaseAgent.HANDLER instead.
 */
package com.zy.advert.polymers.polymer.callback;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.AppUtils;

public class ZyCallBackAgent {

    public static void initCallBack(final InitCallBack callBack, final int type,final String msg) {
        if (AppUtils.isMainThread()) {
            dispatch(callBack, type, msg);
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    dispatch(callBack, type, msg);
                }
            };
            BaseAgent.HANDLER.post(runnable);
        }
    }

    private static void dispatch(InitCallBack callBack, int type, String msg) {
        // Type 0 means failure, 1 success, 2 show-splash-time and 3 close-page. Any other value is
        // dropped with no call, and a null callBack throws wherever the dispatch runs.
        switch (type){
            case 0:
                callBack.onInitFail(msg);
                break;
            case 1:
                callBack.onInitSuccess(msg);
                break;
            case 2:
                callBack.onShowSplashTime(msg);
                break;
            case 3:
                callBack.onClosePage(msg);
                break;
        }
    }
}
