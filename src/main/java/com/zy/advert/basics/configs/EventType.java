package com.zy.advert.basics.configs;

/**
 * 广告事件的事件类型
 */
public class EventType {

    /**
     * launch
     */
    public static final String LAUNCH = "launch_1";

    /**
     * 广告初始化成功
     */
    public static final String INIT = "init_1";

    /**
     * 代表广告下载的行为
     */
    public static final String LOAD = "load_1";

    /**
     * 代表广告下载成功的行为
     */
    public static final String LOAD_SUCCESS = "fetch_1";

    /**
     * 代表广告下载失败的行为
     */
    public static final String LOAD_FAIL = "fail_1";

    /**
     * 代表广告展示的行为
     */
    public static final String SHOW = "show_1";

    /**
     * 代表广告展示失败的行为
     */
    public static final String SHOW_FAIL = "showFail_1";

    /**
     * 代表广告点击的行为
     */
    public static final String CLICK = "click_1";

    /**
     * 代表广告关闭的行为
     */
    public static final String CLOSE = "close_1";

    /**
     * 代表视频播放完成的行为
     */
    public static final String COMPLETE = "complete_1";

    /**
     * 代表错误事件
     */
    public static final String ERROR = "error_1";

    /**
     * 代表广告页面上报时间间隔的行为
     */
    public static final String TICK = "tick";

}
