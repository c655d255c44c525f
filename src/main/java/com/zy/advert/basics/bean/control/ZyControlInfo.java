/*
 * Holds the control response: code and msg describe the result, timestamp stays a string for the
 * caller to parse, and pollControl carries the limits. msg can be set but has no getter in this
 * class.
 */
package com.zy.advert.basics.bean.control;

import com.zy.advert.basics.bean.control.poll.ZyPollInfoBean;

/**
 * The decoded control config. timestamp is the server's clock in milliseconds; pollControl holds
 * the per-platform show limits.
 */
public class ZyControlInfo {

    private String code;
    private String msg;
    private String timestamp;
    private ZyPollInfoBean pollControl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public ZyPollInfoBean getPollControl() {
        return pollControl;
    }

    public void setPollControl(ZyPollInfoBean pollControl) {
        this.pollControl = pollControl;
    }
}
