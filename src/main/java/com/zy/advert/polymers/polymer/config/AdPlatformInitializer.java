/*
 * Starts third-party ad SDKs from the platform list in the main config that ConfigManager holds.
 * initPlatforms reads the config's adinfo entries, and on the first entry named "sigmob" it
 * initializes ZySigMobAgent with that entry's app key, but only if IntegrationChecker reports the
 * sigmob SDK as integrated. Other platform names are passed over, and when no config is available
 * yet nothing is initialized.
 */
package com.zy.advert.polymers.polymer.config;

import android.app.Activity;
import android.content.Context;

import com.zy.advert.basics.configs.adconfigbean.ZyConfigAdBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigDataBean;
import com.zy.advert.polymers.polymer.integration.IntegrationChecker;
import com.zy.advert.polymers.sigmob.ZySigMobAgent;

import java.util.ArrayList;

/**
 * initialization of the platform
 */
public class AdPlatformInitializer {

    private final String logTag = "zy_ZyInitAdPlatform_";

    private AdPlatformInitializer() {
    }

    private static final AdPlatformInitializer instance = new AdPlatformInitializer();

    public static AdPlatformInitializer getInstance() {
        return instance;
    }

    /**
     * A null activity, a missing config or an empty platform list makes this a no-op; it never
     * requests config itself, so it depends on ConfigManager already having one.
     */
    void initPlatforms(Activity activity) {
        if (activity == null) {
            return;
        }
        ArrayList<ZyConfigAdBean> list = getAdInfoList(activity);
        if (list == null || list.size() <= 0) {
            return;
        }
        initFromAdList(activity, list);
    }

    private ZyConfigDataBean getConfigData(Context context) {
        ZyConfigBean configBean = ConfigManager.getInstance().getConfig(context);
        if (configBean == null) {
            return null;
        }
        return configBean.getData();
    }

    private ArrayList<ZyConfigAdBean> getAdInfoList(Context context) {
        ZyConfigDataBean data = getConfigData(context);
        if (data == null) {
            return null;
        }
        return data.getAdinfo();
    }

    private void initFromAdList(Activity activity, ArrayList<ZyConfigAdBean> adinfo) {
        if (adinfo == null || adinfo.size() <= 0) {
            return;
        }
        for (ZyConfigAdBean adBean : adinfo) {
            String adName = adBean.getAdname();
            String appKey = adBean.getAppkey();
            // only the first sigmob entry is initialized
            if ("sigmob".equals(adName)) {
                initSigMob(activity, adName, appKey);
                return;
            }
        }
    }

    /**
     * The SDK check keeps the call from reaching ZySigMobAgent when IntegrationChecker reports
     * sigmob as not integrated.
     */
    private void initSigMob(Activity activity, String adName, String appKey) {
        if ("sigmob".equals(adName)) {
            if (IntegrationChecker.isAdSdk("sigmob")) {
                ZySigMobAgent.getInstance().init(activity, appKey);
            }
        }
    }
}
