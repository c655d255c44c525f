/*
 * Walks the decrypted control JSON down to its poll settings and writes them into a ZyControlInfo
 * supplied by the caller. parse checks the top-level code and copies code, msg and timestamp. Each
 * helper then reads one level as a string and hands it to the next: data, ad_ctrl, the first
 * frequency entry, control, and finally pollInfo, which Gson maps to ZyPollInfoBean. A missing or
 * malformed level stops the walk quietly and keeps the fields already set.
 */
package com.zy.advert.polymers.polymer.control;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zy.advert.basics.bean.control.ZyControlInfo;
import com.zy.advert.basics.bean.control.poll.ZyPollInfoBean;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZyControlManager {
    private static final ZyControlManager instance = new ZyControlManager();

    public static ZyControlManager getInstance() {
        return instance;
    }

    private final String logTag;

    private ZyControlManager() {
        this.logTag = "zy_ZyControlManager_";
    }

    /**
     * 1.解析整体的Control 确认control 是否正确,获取上一级信息  Code  msg  timestamp
     * 2.解析Data节点,取出下一级
     */
    public void parse(ZyControlInfo controlInfo, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String code = jsonObject.optString("code");
        String msg = jsonObject.optString("msg");
        // Nothing is stored before this check, so a rejected reply leaves the object's code unset
        // and the caller treats it as a failure.
        if (!Constant.RESPOND_OK_CODE.equals(code)) {
            LogUtils.d(logTag + "control fail:" + msg);
            return;
        }

        // From here on the reply counts as successful even if nothing usable is found below; in
        // that case setPollControl is never called.
        String timestamp = jsonObject.optString("timestamp");
        String data = jsonObject.optString("data");
        // 设置控制信息
        controlInfo.setCode(code);
        controlInfo.setMsg(msg);
        controlInfo.setTimestamp(timestamp);
        // 解析 ad_ctrl 节点
        parseAdCtrl(controlInfo, data);
    }

    private void parseAdCtrl(ZyControlInfo controlInfo, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
            // optString returns a nested object as its JSON text, which is why each level is
            // parsed again from a string.
            String adCtrl = jsonObject.optString("ad_ctrl");
            if (!TextUtils.isEmpty(adCtrl)) {
                // 直接解析data 中的  ad_ctrl节点
                JSONObject object = new JSONObject(adCtrl);
                // 从此处取值
                JSONArray frequencyControlList = object.optJSONArray("frequency");
                if (frequencyControlList != null && frequencyControlList.length() > 0) {
                    // Only index 0 is read; with "frequency": [{"control": {...}}, {...}] the
                    // second entry is ignored.
                    LogUtils.d(logTag + "size:" + frequencyControlList.length());
                    // 默认取第一个值
                    JSONObject controlObject = new JSONObject(frequencyControlList.optString(0));
                    String control = controlObject.optString("control");
                    parseControl(controlInfo, control);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseControl(ZyControlInfo controlInfo, String control) {
        if (TextUtils.isEmpty(control)) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(control);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String pollInfo = jsonObject.optString("pollInfo");
        parsePollInfo(controlInfo, pollInfo);
    }

    private void parsePollInfo(ZyControlInfo controlInfo, String pollInfo) {
        if (!TextUtils.isEmpty(pollInfo)) {
            try {
                // Gson failures are caught here, so a pollInfo of the wrong shape still leaves the
                // code set and the reply successful.
                ZyPollInfoBean pollInfoBean = new Gson().fromJson(pollInfo, ZyPollInfoBean.class);
                controlInfo.setPollControl(pollInfoBean);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d(logTag + "解析轮询信息错误：" + e.getMessage());
            }
        }
    }
}
