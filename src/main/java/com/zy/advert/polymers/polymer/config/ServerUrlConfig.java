/*
 * Holds the base address of the ad backend and builds the three endpoint URLs from it.
 * setServerType chooses the base; the domestic and overseas cases also set the global
 * Constant.isDomestic flag. Every getter first calls ensureBaseUrl, so the domestic address is
 * used when no type was set, while Constant.isDomestic is then left as it was.
 */
package com.zy.advert.polymers.polymer.config;

import android.text.TextUtils;

import com.zy.advert.basics.extra.ServerType;
import com.zy.advert.basics.utils.Constant;

/**
 * 服务器地址配置
 * <p>
 * 负责管理不同环境的服务器地址，包括测试、海外和国内环境
 */
public class ServerUrlConfig {

    private static final ServerUrlConfig instance = new ServerUrlConfig();
    private String baseUrl;

    /**
     * 获取单例实例
     *
     * @return ServerUrlConfig 实例
     */
    public static ServerUrlConfig getInstance() {
        return instance;
    }

    private ServerUrlConfig() {
    }

    /**
     * 设置服务器类型
     * <p>
     * 根据服务器类型配置对应的服务器地址
     * 国内和海外环境同时更新 Constant.isDomestic 标志
     *
     * @param type 服务器类型（测试环境、海外环境、国内环境）
     */
    public void setServerType(ServerType type) {
        switch (type) {
            // TEST changes only the address and leaves Constant.isDomestic as it was.
            case TEST -> baseUrl = "http://test-server.example:8088";
            case DOMESTIC -> {
                Constant.isDomestic = true;
                baseUrl = "https://domestic-server.example";
            }
            case OVERSEAS -> {
                Constant.isDomestic = false;
                baseUrl = "https://overseas-server.example";
            }
            // Any other value keeps the current baseUrl.
            default -> {
            }
        }
    }

    /**
     * 获取广告初始化接口地址
     *
     * @return 广告初始化接口 URL
     */
    public String getInitAdUrl() {
        ensureBaseUrl();
        // For example, after setServerType(OVERSEAS) this is the overseas base followed by
        // "/ad/initad".
        return baseUrl + "/ad/initad";
    }

    /**
     * 获取广告控制接口地址
     *
     * @return 广告控制接口 URL
     */
    public String getControlUrl() {
        ensureBaseUrl();
        return baseUrl + "/ad/getControl";
    }

    /**
     * 获取广告列表接口地址
     *
     * @return 广告列表接口 URL
     */
    public String getAdListUrl() {
        ensureBaseUrl();
        return baseUrl + "/ad/getAdList";
    }

    /**
     * Fills in the domestic default lazily, only when nothing has been set.
     */
    private void ensureBaseUrl() {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://domestic-server.example";
        }
    }
}
