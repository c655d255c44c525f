/*
 * Consent states for GDPR; Constant.gdprState starts out as UNINTT.
 */
package com.zy.advert.basics.utils;

public enum GDPRState {
    UNINTT,     // 未授权
    AGREE,      // 同意授权
    DISAGREE    // 拒绝授权
}
