/*
 * Returns an advertising ID string read from Cache under googleAdId. After the first non-empty
 * read it is kept in memory; a missing or empty entry is read again on every call and returned as
 * it is.
 */
package com.zy.advert.polymers.polymer.config;

import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.utils.Cache;

public class GoogleAdIdManager {
    private final String logTag = "Zy_GoogleAdId_";
    private static final GoogleAdIdManager instance = new GoogleAdIdManager();
    private String googleAdId;
    private GoogleAdIdManager() {
    }
    public static GoogleAdIdManager getInstance() {
        return instance;
    }

    public String getGoogleAdId(Context context) {
        if(!TextUtils.isEmpty(googleAdId)){
            return googleAdId;
        }
        googleAdId = Cache.getInstance(context).get("googleAdId");
        if(!TextUtils.isEmpty(googleAdId)){
            return googleAdId;
        }
        return googleAdId;
    }


}
