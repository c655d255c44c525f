/*
 * Holds the process-wide Mintegral SDK start-up state. Ad adapters read initialized and call init,
 * which splits the app info into an id and a key, starts the SDK once and reports INIT_OK or
 * INIT_FAIL to the callback. Both flags are set before the SDK call and cleared only if it throws,
 * so later calls report success without starting the SDK again.
 */
package com.zy.mintegral;

import android.app.Application;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.zy.advert.basics.listener.CallBack;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

import java.util.Map;

public class ZyMintAgent {
    /**
     * Package-private so the ad adapters can read initialized directly before loading.
     */
    boolean initializing,  initialized;
    private static ZyMintAgent instance=null;
    private ZyMintAgent(){}
    public static ZyMintAgent getInstance(){
        // The instance is created lazily, with a second null check under the class lock so that
        // two threads can't both create one.
        if (instance==null){
            synchronized (ZyMintAgent.class){
                if (instance==null){
                    instance=new ZyMintAgent();
                }
            }
        }
        return instance;
    }

    private final String tag="zy_ZyMintAgent_";
    /**
     * The callback receives INIT_OK if the SDK is now initialized and INIT_FAIL otherwise.
     */
    public synchronized void init(Application application, String appInfo, CallBack callBack){
        // Empty app info or a null application fails at once and never reaches the SDK.
        if (TextUtils.isEmpty(appInfo) || application == null) {
            LogUtils.d(tag + "appKey empty||context null");
            if (callBack != null) {
                callBack.callback("", Constant.INIT_FAIL);
            }
            return;
        }
        String[] idAndKey = AppUtils.parseAppIdAndKey(appInfo);
        // A value that does not split into exactly an id and a key fails the init.
        if (null == idAndKey || idAndKey.length != 2) {
            if (callBack != null) {
                callBack.callback("", Constant.INIT_FAIL);
            }
            return;
        }
        synchronized (ZyMintAgent.class) {
            String appId = idAndKey[0];
            String appKey = idAndKey[1];
            // The flags are set before the SDK call, so any later call takes the else branch. Once
            // the SDK's init returns without throwing, the start counts as done.
            if (!initialized && !initializing) {
                try {
                    initialized = true;
                    initializing = true;
                    LogUtils.d(tag + "初始化：appId:" + appId);
                    MIntegralSDK mIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
                    Map<String, String> configurationMap = mIntegralSDK.getMTGConfigurationMap(appId, appKey);
                    mIntegralSDK.init(configurationMap, application);
                } catch (Exception e) {
                    e.printStackTrace();
                    initialized = false;
                    initializing = false;
                }
            } else {
                LogUtils.d(tag + "isInit:" + initialized + " initIng:" + initializing);
            }
            if (callBack != null) {
                // The callback reflects the flag after the attempt, so every call after a
                // successful start gets INIT_OK.
                if (initialized) {
                    callBack.callback("", Constant.INIT_OK);
                } else {
                    callBack.callback("", Constant.INIT_FAIL);
                }
            }
        }
    }
}
