/*
 * Adapts Mintegral interstitials to the ad framework. loadAd posts a load to BaseAgent.HANDLER,
 * which initializes the shared SDK agent first if needed. It then creates an
 * MTGInterstitialHandler for the sub key and preloads it. The listener turns SDK load, show, click
 * and close events into base-model callbacks and sets isReady, which showAd clears before calling
 * show.
 */
package com.zy.mintegral;

import android.app.Activity;
import android.app.Application;

import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.MTGInterstitialHandler;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.listener.CallBack;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ZyIntersOfMintegral extends ADInterstitialModels {

    @Override
    public boolean isReady() {
        // A ready flag without a handler is reset to false.
        if (isReady&&handler==null){
            isReady=false;
        }
        return isReady;
    }

    MTGInterstitialHandler handler;

    private final String tag = "zy_MTGInterstitialHandler_";

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        final Application context = BaseAgent.getApp();
        // Without an application nothing is loaded and no failure callback is sent.
        if (context == null) {
            LogUtils.d(tag + "context null");
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                loadInters(ZyIntersOfMintegral.this, context);
            }
        };
        BaseAgent.HANDLER.post(runnable);

    }

    private static void loadInters(final ZyIntersOfMintegral inters, final Application context) {
        // If the SDK is not started, init runs and this method is called again on INIT_OK. Any
        // other result reports load failure 0.
        if (!ZyMintAgent.getInstance().initialized) {
            ZyMintAgent.getInstance().init(context, inters.getAppKey(), new CallBack() {
                @Override
                public void callback(String msg, int result) {
                    if (Constant.INIT_OK == result) {
                        loadInters(inters, context);
                    } else {
                        inters.onAdLoadFail(0, inters.tag + "un init");
                    }
                }
            });
            return;
        }
        try {
            // The SDK takes the unit id through a property map under "unit_id". Each load creates
            // a new handler that replaces the previous one.
            Map<String, Object> properties = new HashMap<>(1);
            properties.put("unit_id", inters.getSubKey());
            inters.handler = new MTGInterstitialHandler(BaseAgent.getApp(), properties);
            inters.handler.setInterstitialListener(inters.listener);
            inters.onAdStartLoad();
            // preload only starts the request, and the result arrives through listener.
            inters.handler.preload();
        } catch (Exception e) {
            e.printStackTrace();
            inters.onAdLoadFail(-1, inters.tag + "load fail:" + e.getMessage());
        }
    }

    @Override
    public void showAd() {
        if (!isReady()) {
            onAdShowFail(-1, tag + "isReady:" + isReady);
            return;
        }
        try {
            // Cleared before show, so a second showAd fails with -1 until the next load success.
            isReady=false;
            handler.show();
        } catch (Exception e) {
            // An exception from show is reported as show failure -3.
            onAdShowFail(-3, tag + "error:" + e.getMessage());
        }
    }


    InterstitialListener listener = new InterstitialListener() {
        @Override
        public void onInterstitialLoadSuccess() {
            //band出请求成功
            isReady = true;
            onAdLoad();
        }

        @Override
        public void onInterstitialLoadFail(String s) {
            //band出请求失败
            isReady = false;
            onAdLoadFail(0, tag + s);
        }

        @Override
        public void onInterstitialShowSuccess() {
            //band出展示成功
            onAdShow();
        }

        @Override
        public void onInterstitialShowFail(String s) {
            //band出展示失败
            onAdShowFail(0, tag + s);
        }

        @Override
        public void onInterstitialClosed() {
            //广告被关闭
            onAdClosed();
        }

        @Override
        public void onInterstitialAdClick() {
            //广告被点击
            onAdClicked();
        }


    };

}
