/*
 * Reads messages back from Robolectric's ShadowLog. of copies the messages logged under one tag,
 * in logged order. unityMessages keeps only the "Unity" lines that start with "UnitySendMessage "
 * and cuts that prefix off.
 */
package com.rentebex.shooter;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the stand-ins recorded in the log: the Unity messages, the analytics events.
 */
public final class Logs {

    private Logs() {
    }

    public static List<String> of(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (String line : of("Unity")) {
            if (line.startsWith("UnitySendMessage ")) {
                // For example, "UnitySendMessage SDKManager.OnVideoFailed()" becomes
                // "SDKManager.OnVideoFailed()".
                messages.add(line.substring("UnitySendMessage ".length()));
            }
        }
        return messages;
    }
}
