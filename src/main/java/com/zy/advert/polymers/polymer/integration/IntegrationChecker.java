/*
 * Detects which optional ad-network and utility agent classes are present on the classpath and
 * answers membership questions about them. The static block runs once, when the class is
 * initialised. It probes fixed class names with AppUtils.hasClass and adds a short tag to one of
 * two lists for each class found. isAdSdk and isUtilSdk only read those lists, which are private
 * and never changed after initialisation.
 */
package com.zy.advert.polymers.polymer.integration;

import android.text.TextUtils;

import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;

import java.util.ArrayList;

public class IntegrationChecker {

    /**
     * The sizes are initial capacities only. Ad tags are "gdt", "toutiao", "sigmob" and
     * "mintegral", and utility tags are "umPush", "um", "domesticUtil" and "appFly".
     */
    private static ArrayList<String> adSdkNames = new ArrayList<>(5);
    private static ArrayList<String> utilSdkNames = new ArrayList<>(4);

    static {

        if(AppUtils.hasClass("com.zy.advert.polymers.gdt.ZyGdtAgent")){
            LogUtils.d("zy_integration_gdt");
            adSdkNames.add("gdt");
        }

        if(AppUtils.hasClass("com.zy.advert.polymers.ttad.ZyTTAgent")){
            LogUtils.d("zy_integration_ttad");
            adSdkNames.add("toutiao");
        }

        if(AppUtils.hasClass("com.zy.advert.polymers.sigmob.ZySigMobAgent")){
            LogUtils.d("zy_integration_sigMob");
            adSdkNames.add("sigmob");
        }
        if(AppUtils.hasClass("com.zy.mintegral.ZyMintAgent")){
            LogUtils.d("zy_integration_mintegral");
            adSdkNames.add("mintegral");
        }

        if(AppUtils.hasClass("com.ads.advertsdk.utils.umpush.UmPushAgent")){
            LogUtils.d("zy_integration_um push");
            utilSdkNames.add("umPush");
        }

        if(AppUtils.hasClass("com.zy.utils.um.UmAgent")){
            LogUtils.d("zy_integration_um");
            utilSdkNames.add("um");
        }
        if(AppUtils.hasClass("com.zy.domestic.DomesticAgent")){
            LogUtils.d("zy_integration_domestic util");
            utilSdkNames.add("domesticUtil");
        }
        if(AppUtils.hasClass("com.ads.advertsdk.utils.appfly.AppFlyAgent")){
            LogUtils.d("zy_integration_appFly");
            utilSdkNames.add("appFly");
        }
    }


    /**
     * Null or empty tags give false. Otherwise the match is exact and case-sensitive, so "toutiao"
     * is true when that agent class exists, while "ttad" or "Toutiao" are always false.
     */
    public static boolean isAdSdk(String tag){
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return adSdkNames.contains(tag);
    }

    public static boolean isUtilSdk(String tag){
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return utilSdkNames.contains(tag);
    }

}
