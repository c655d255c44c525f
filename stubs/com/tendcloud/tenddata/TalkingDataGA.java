package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the TalkingData game analytics SDK: a device id made once per process, and custom
 * events written to the log (tag "TalkingData") instead of being sent.
 */
public class TalkingDataGA {

    private static String deviceId;

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            // Random per process; the library keeps its id across launches.
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public static void onEvent(String eventId, Map<String, Object> values) {
        Log.i("TalkingData", "onEvent " + eventId + " " + values);
    }
}
