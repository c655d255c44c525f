/*
 * Static facade that forwards app calls to singleton ad agents (splash, banner, interstitial,
 * rewarded video, interstitial video), to InitAgent for startup and to TrackAgent for event
 * reporting. initOnApplication sets the log state and stores the init bean in ZyInitInfo before
 * InitAgent runs; RequestParams later reads appKey and channel from ZyInitInfo. The Activity
 * lifecycle methods forward to BaseAgent, BannerAgent, SplashAd and TrackAgent in a fixed order.
 * Test device ids are written straight into static Constant fields.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.extra.ZyInitInfoBean;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.ads.BannerAgent;
import com.zy.advert.polymers.polymer.ads.InterstitialAgent;
import com.zy.advert.polymers.polymer.ads.IntersVideoAd;
import com.zy.advert.polymers.polymer.ads.RewardVideoAd;
import com.zy.advert.polymers.polymer.ads.SplashAd;
import com.zy.advert.polymers.polymer.callback.InitCallBack;
import com.zy.advert.polymers.polymer.config.InitAgent;
import com.zy.advert.polymers.polymer.track.TrackAgent;
import com.zy.domestic.DomesticAgent;

import java.util.Map;

public class SDKAgent {


    /*广告展示*/

    /**
     * 开屏广告是否加载成功
     */
    public static boolean hasSplash() {
        // Returns whatever SplashAd.prepare reports, unlike the other has* methods, which call
        // hasAd.
        return SplashAd.getInstance().prepare();
    }

    /**
     * 开屏广告展示
     */
    public static void showSplash() {
        SplashAd.getInstance().show();
    }


    /**
     * banner广告是否加载成功
     */
    public static boolean hasBanner() {
        return BannerAgent.getInstance().hasAd();
    }

    /**
     * banner广告展示
     */
    public static void showBanner() {
        BannerAgent.getInstance().showBanner();
    }

    /**
     * banner广告隐藏
     *
     */
    public static void hiddenBanner() {
        BannerAgent.getInstance().hideBanner();
    }

    /**
     * 插屏是否加载成功
     */
    public static boolean hasInters(){
        return InterstitialAgent.getInstance().hasAd();
    }


    /**
     * 插屏广告展示
     */
    public static void showInters(){
        InterstitialAgent.getInstance().show();
    }



    /**
     * 激励视频广告是否加载成功
     */
    public static boolean hasRewardsVideo() {
        return RewardVideoAd.getInstance().hasAd();
    }

    /**
     * 激励视频广告展示
     *
     */
    public static void showRewardsVideo() {
        RewardVideoAd.getInstance().show();
    }


    /**
     * 插屏视频广告是否加载成功
     */
    public static boolean hasIntersVideo(){
        return IntersVideoAd.getInstance().hasAd();
    }

    /**
     * 插屏视频广告广告展示
     *
     */
    public static void showIntersVideo(){
        IntersVideoAd.getInstance().show();
    }




    /*初始化相关*/

    /**
     * 应用程序初始化
     */
    public static void initOnApplication(Application application, ZyInitInfoBean zyInitInfoBean){
        LogUtils.d("zy_SDKAgent_initOnApplication:");
        // The log line just above runs before this call, so it follows the previous logging state,
        // not the bean's debug flag.
        LogUtils.setState(zyInitInfoBean.isOpenDebug());
        // Stores the bean in ZyInitInfo before InitAgent starts, so code that reads ZyInitInfo
        // during initialisation sees this bean's values.
        ZyInitInfo.getInstance().cacheInitInfo(zyInitInfoBean);
        InitAgent.getInstance().initOnApplication(application, zyInitInfoBean);
    }

    public static void initOnStartActivity(Context context, InitCallBack callBack){
        // Passes the context and callback through to InitAgent.initOnActivity without any checks.
        InitAgent.getInstance().initOnActivity(context, callBack);
    }



    /*事件上报相关*/

    /**
     * appFly事件上报
     */
    public static void trackByAppsFly(Context context, String eventName) {
        TrackAgent.getInstance().trackAppsFlyEvent(context, eventName);
    }

    /**
     * um事件上报
     */
    public static void trackByUm(Context context, String eventName) {
        // The single-argument and map forms go to different TrackAgent methods, trackEvent and
        // trackEventWithParams.
        TrackAgent.getInstance().trackEvent(context, eventName);
    }

    /**
     * um事件上报
     */
    public static void trackByUm(Context context, String eventName, Map<String, Object> map) {
        TrackAgent.getInstance().trackEventWithParams(context, eventName, map);
    }


    /*sdk处理 参数配置 */

    /**
     * facebook 设置测试设备id
     */
    public static void setFbTestDeviceId(String deviceId){
        // Overwrites any earlier value. A null id is stored as given.
        Constant.facebookTestDeviceId = deviceId;
    }

    /**
     * admob 设置测试设备id
     */
    public static void setAdMobTestDeviceId(String deviceId){
        Constant.adMobTestDeviceId = deviceId;
    }


    /**
     * activity 生命周期处理
     */
    public static void onCreate(Activity activity) {
        // A null or finishing activity returns early, so none of the four agents receive onCreate.
        // onResume and onPause have no such guard.
        if (activity == null || activity.isFinishing()) {
            LogUtils.d("zy_onCreate activity is null");
            return;
        }
        BaseAgent.onCreate(activity);
        BannerAgent.getInstance().onCreate();
        // The SplashAd calls differ by phase: onCreate calls pause, onResume calls pauseAll, and
        // onPause calls resume.
        SplashAd.getInstance().pause();
        TrackAgent.getInstance().onCreate(activity.getApplication());
    }

    public static void onResume(Activity activity, String pageName) {
        BaseAgent.onResume(activity);
        SplashAd.getInstance().pauseAll();
        BannerAgent.getInstance().onResume();
        TrackAgent.getInstance().onResume(activity, pageName);
    }

    public static void onPause(Activity activity, String pageName) {
        // Runs in reverse of onResume's order: tracking first, then banner, then splash.
        TrackAgent.getInstance().onPause(activity, pageName);
        BannerAgent.getInstance().onPause();
        SplashAd.getInstance().resume();

    }

    /**
     * The body is empty, so nothing is forwarded to any agent on destroy.
     */
    public static void onDestroy(){

    }

    /**
     *
     * 适用于国内包sdk处理权限问题步骤
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                 int[] grantResults){
        // Forwarded only when AppUtils.checkDomestic is true, and DomesticAgent receives only the
        // request code.
        if (AppUtils.checkDomestic()) {
            DomesticAgent.onRequestPermissionsResult(requestCode);
        }
    }

    /**
     * 预先加载广告
     */
    public static void preLoadAd() {
        // Calls hasAd on four agents and discards the results. Splash is not part of this list.
        BannerAgent.getInstance().hasAd();
        InterstitialAgent.getInstance().hasAd();
        RewardVideoAd.getInstance().hasAd();
        IntersVideoAd.getInstance().hasAd();
    }
}
