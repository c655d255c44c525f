/*
 * Registry of splash models keyed by platform. It is filled once at class load for the SDKs
 * IntegrationChecker reports. getModel returns the shared instance, and null for an empty or
 * unknown key or when the lookup throws.
 */
package com.zy.advert.polymers.polymer.factory;

import android.text.TextUtils;

import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.gdt.ADSplashModelOfGdt;
import com.zy.advert.polymers.polymer.integration.IntegrationChecker;
import com.zy.advert.polymers.sigmob.ad.ZySplashSigMob;
import com.zy.advert.polymers.ttad.ADSplashModelOfTT;

import java.util.HashMap;
import java.util.Map;

public class SplashModelFactory {

    private static final Map<String, ADSplashModels> models;

    static {
        models = new HashMap<>();
        if (IntegrationChecker.isAdSdk("toutiao")) {
            models.put("toutiao", new ADSplashModelOfTT());
        }
        if (IntegrationChecker.isAdSdk("gdt")) {
            models.put("gdt", new ADSplashModelOfGdt());
        }
        if (IntegrationChecker.isAdSdk("sigmob")) {
            models.put("sigmob", new ZySplashSigMob());
        }
    }

    public static ADSplashModels getModel(String platform) {
        // This try only catches failures inside the lookup itself. An error thrown by the static
        // block surfaces when the class is first loaded, before this method body runs.
        try {
            if (TextUtils.isEmpty(platform) || !models.containsKey(platform)) {
                return null;
            }
            return models.get(platform);
        }catch (Exception e){
            LogUtils.e("zy_createSplash error:"+e.getMessage());
        }
        return null;
    }
}
