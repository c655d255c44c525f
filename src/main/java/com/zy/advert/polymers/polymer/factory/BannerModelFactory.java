/*
 * Maps platform keys to banner model instances. The map is built once in a static block and holds
 * only the SDKs that IntegrationChecker reports as present. getModel returns the shared instance,
 * or null for an empty or unknown key.
 */
package com.zy.advert.polymers.polymer.factory;

import android.text.TextUtils;

import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.gdt.ADBannerTwoVOfGdt;
import com.zy.advert.polymers.polymer.integration.IntegrationChecker;
import com.zy.advert.polymers.ttad.AdBannerOneVOfTT;
import com.zy.mintegral.ZyBannerOfMIntegral;

import java.util.HashMap;
import java.util.Map;

public class BannerModelFactory {

    private static final Map<String, ADBannerModels> models;

    static {
        models = new HashMap<>();
        if (IntegrationChecker.isAdSdk("toutiao")) {
            models.put("toutiao", new AdBannerOneVOfTT());
        }
        if (IntegrationChecker.isAdSdk("gdt")) {
            models.put("gdt", new ADBannerTwoVOfGdt());
        }
        if (IntegrationChecker.isAdSdk("mintegral")) {
            LogUtils.d("zy_mintegral banner model");
            models.put("mintegral", new ZyBannerOfMIntegral());
        }
    }

    public static ADBannerModels getModel(String platform) {
        LogUtils.d("zy_banner name:" + platform);
        // A platform whose SDK was not registered gives null here rather than an exception, so
        // callers must check the result before using it.
        if (TextUtils.isEmpty(platform) || !models.containsKey(platform)) {
            return null;
        }
        return models.get(platform);
    }
}
