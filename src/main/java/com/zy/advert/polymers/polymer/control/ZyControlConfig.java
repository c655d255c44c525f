/*
 * Fetches the signed, encrypted control configuration from the server, holds the decoded
 * ZyControlInfo in memory, and caches the raw payload with its key in prefs for later launches.
 * requestConfig posts the init parameters. On success, applyConfig decrypts the reply and parses
 * it through ZyControlManager; when the result carries the OK code, it rebuilds the poll caps
 * through ZyControlRouter. On failure, the cached payload is tried instead. The requesting flag
 * stops overlapping requests, and once network data has applied, the updating flag makes
 * requestConfig return early until setUpdating(false) is called.
 */
package com.zy.advert.polymers.polymer.control;

import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.bean.control.ZyControlInfo;
import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.config.ServerUrlConfig;
import com.zy.advert.polymers.polymer.network.DesUtil;
import com.zy.advert.polymers.polymer.network.HashUtils;
import com.zy.advert.polymers.polymer.http.HttpUtils;
import com.zy.advert.polymers.polymer.wrapper.RequestParams;

import java.util.HashMap;

public class ZyControlConfig {
    private static final ZyControlConfig instance = new ZyControlConfig();
    private final String logTag = "zy_ZyControlConfig_";

    public static ZyControlConfig getInstance() {
        return instance;
    }

    private ZyControlInfo controlInfo;
    private boolean requesting;
    private boolean updating;

    private ZyControlConfig() {
    }

    /**
     * 获取最后的配置信息,用于二次加载
     */
    public void loadLastConfig(Context context) {
        // Reads the cache only when nothing is held, so a configuration already taken from the
        // network is not replaced by the older cached copy.
        if (controlInfo == null) {
            applyConfig(context, PrefsHelper.getInstance(context).getString("controlCacheKey"), true);
        }
    }

    ZyControlInfo getControlInfo(Context context) {
        if (controlInfo == null && context != null) {
            loadLastConfig(context);
        }
        return controlInfo;
    }

    private boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * 请求Control
     */
    public void requestConfig(final Context context) {
        LogUtils.d(Constant.AD_PROCESS_INIT + "请求Control信息,requestIng:" + requesting + " isUpdate:" + updating);
        if (requesting || isUpdating()) {
            return;
        }
        requesting = true;
        String urlPath = ServerUrlConfig.getInstance().getControlUrl();
        HashMap<String, Object> paramMap = RequestParams.getInstance().getInitParams();
        final HttpUtils.HttpCallback callback = new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result, Object tag) {
                LogUtils.d(Constant.AD_PROCESS_INIT + "Control 配置请求成功");
                requesting = false;
                applyConfig(context, result, false);
            }

            @Override
            public void onFailure(Object error) {
                requesting = false;
                LogUtils.d(Constant.AD_PROCESS_INIT + "Control 配置请求失败:" + AppUtils.toString(error));
                loadLastConfig(context);
            }
        };
        HttpUtils.requestAsync(urlPath, paramMap, HttpUtils.HttpMethod.POST, null, callback);
    }

    /**
     * 解析配置
     *
     * @param signData   签名的数据
     * @param isLastData 是否是上次的数据
     */
    private void applyConfig(Context context, String signData, boolean isLastData) {
        LogUtils.d(logTag + "startInit isLastData:" + isLastData);
        if (context == null || TextUtils.isEmpty(signData)) {
            return;
        }
        // Cached payloads are decrypted with the key saved beside them, not with one rebuilt from
        // the current channel, model and app key.
        String signKey = getSignKey(context, isLastData);
        // A payload that does not decrypt, parse or carry code "200" leaves the config held before.
        ZyControlInfo lastInfo = controlInfo;
        controlInfo = null;
        parseConfig(signData, signKey);
        if (isSuccess()) {
            if (!isLastData) {
                // Only network data sets the updating flag, so after a cached load requestConfig
                // can still fetch fresh data.
                setUpdating(true);
            }
            LogUtils.d(Constant.AD_PROCESS_INIT + "Control 配置初始化成功");
            // The pool is rebuilt only after controlInfo holds the new object, because initPool
            // reads the poll info back through getControlInfo.
            ZyControlRouter.getInstance().initPool();
            // Saving happens only after a successful parse, so prefs never hold a payload that
            // failed to decrypt or lacked the OK code.
            saveCache(context, signData, signKey, isLastData);
        } else {
            controlInfo = lastInfo;
        }
    }

    /**
     * 解析配置
     *
     * @param signData 签名的数据
     * @param signKey  签名key
     */
    private void parseConfig(String signData, String signKey) {
        // The decryption key is the sign key hashed again with the channel, so a payload decrypts
        // to the same text only under the channel in use when it is read.
        String decryptKey = HashUtils.hash(signKey + ZyInitInfo.getInstance().getChannel());
        try {
            // 解密
            String json = DesUtil.decrypt(decryptKey, signData);
            // 解析
            controlInfo = null;
            // If the JSON is invalid or its code is not "200", the new object keeps a null code and
            // isSuccess() is false.
            controlInfo = new ZyControlInfo();
            ZyControlManager.getInstance().parse(controlInfo, json);
        } catch (Exception e) {
            LogUtils.e(logTag + "parse control error:" + e.getMessage());
        }
    }

    /**
     * @return 是否获取成功并且解析成功
     */
    private boolean isSuccess() {
        if (controlInfo != null) {
            return Constant.RESPOND_OK_CODE.equals(controlInfo.getCode());
        } else {
            return false;
        }
    }

    private void saveCache(Context context, String signData, String signKey, boolean isLastData) {
        if (isLastData) {
            return;
        }
        PrefsHelper.getInstance(context).putString("controlSignKey", signKey);
        PrefsHelper.getInstance(context).putString("controlCacheKey", signData);
    }

    private String getSignKey(Context context, boolean isLastData) {
        // 1. 如果是从内部加载的,直接取之前存的key
        if (isLastData) {
            // Returns the key stored beside the cached payload, or null if none was saved; in that
            // case the payload is empty too and applyConfig has already returned.
            return PrefsHelper.getInstance(context).getString("controlSignKey");
        } else {// 2. 如果是从网络加载,需要自行拼接key: 渠道 + 请求参数值 + appKey
            // Example: channel C, model M and app key K are joined as "CMK" before hashing; this
            // hash is what saveCache stores under controlSignKey.
            return HashUtils.hash(ZyInitInfo.getInstance().getChannel() + RequestParams.getInstance().getModel() + ZyInitInfo.getInstance().getAppKey());
        }
    }
}
