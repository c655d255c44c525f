/*
 * Registry of rewarded-video models keyed by platform. It is filled once at class load, only for
 * SDKs that IntegrationChecker reports as present.
 */
package com.zy.advert.polymers.polymer.factory;

import android.text.TextUtils;

import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.polymers.gdt.ADVideoTwoVOfGdt;
import com.zy.advert.polymers.polymer.integration.IntegrationChecker;
import com.zy.advert.polymers.sigmob.ad.ZyVideoSigMob;
import com.zy.advert.polymers.ttad.ADRewardVideoModelOfTT;
import com.zy.mintegral.ZyVideoOfMintegral;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoModelFactory {

    /**
     * One instance per platform is created when the class is first used, and every lookup for that
     * platform returns the same object.
     */
    private static final Map<String, AdRewardVideoModels> models;

    static {
        models = new HashMap<>();
        if (IntegrationChecker.isAdSdk("toutiao")) {
            models.put("toutiao", new ADRewardVideoModelOfTT());
        }
        if (IntegrationChecker.isAdSdk("gdt")) {
            models.put("gdt", new ADVideoTwoVOfGdt());
        }
        if (IntegrationChecker.isAdSdk("sigmob")) {
            models.put("sigmob", new ZyVideoSigMob());
        }
        if (IntegrationChecker.isAdSdk("mintegral")) {
            models.put("mintegral", new ZyVideoOfMintegral());
        }
    }

    public static AdRewardVideoModels getModel(String platform) {
        // Empty, null or unregistered keys give null, so the caller must handle a platform whose
        // SDK is missing.
        if (TextUtils.isEmpty(platform) || !models.containsKey(platform)) {
            return null;
        }
        return models.get(platform);
    }

}
