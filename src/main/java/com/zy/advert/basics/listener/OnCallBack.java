package com.zy.advert.basics.listener;

/**
 * Callback contract. CallBack gives empty implementations, so callers can override only some
 * methods.
 */
public interface OnCallBack {
    /**
     * 主线程回调
     */
    void workMain();

    /**
     * 平台相关接口回调
     * @param json json返回数据
     * @param errorCode 错误码
     */
    void callback(String json, int errorCode);

    /**
     * 平台相关接口回调
     * @param json json返回数据
     */
    void callback(String json);

    /**
     * 平台相关接口回调
     */
    void callback();
}
