/*
 * Builds, sizes and removes the FrameLayout that hosts a banner ad, driven by the settings in a
 * ZyBannerInfoBean. getBannerView returns the bean's own container when it has one. Otherwise it
 * creates a new layout, sizes it through calculateBannerSize, and places it either by gravity or,
 * when both positionX and positionY are set to something other than -1, by margins. The class is a
 * single shared instance that keeps the last computed width and height in fields, so all callers
 * share that state. remove takes the layout out of the activity's content root.
 */
package com.zy.advert.basics.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ZyBannerSize;
import com.zy.advert.basics.extra.ZyBannerInfoBean;

public class ZyBannerUtil {
    private final String logTag = "zy_ZyBannerAdManager_";
    private ZyBannerUtil() {
    }

    private static final ZyBannerUtil instance = new ZyBannerUtil();

    public static ZyBannerUtil getInstance() {
        return instance;
    }

    /**
     * Last computed banner size, overwritten by each getBannerView call that builds a new layout.
     */
    private int width, height;

    /**
     * 生成view
     */
    public FrameLayout getBannerView(Activity activity, ZyBannerInfoBean zyBannerInfoBean) {
        // The layout is created with BaseAgent's current activity, while its size comes from the
        // activity passed in. With no current activity, nothing is built and null is returned.
        Activity mainActivity = BaseAgent.getCurrentActivity();
        if (mainActivity == null) {
            return null;
        }

        // A container supplied by the caller is returned unchanged, with no sizing or positioning.
        FrameLayout containerView = zyBannerInfoBean.getContainer();
        if (containerView != null) {
            return containerView;
        }
        FrameLayout zyBannerLayout = new FrameLayout(mainActivity);

        int[] bannerSizes = calculateBannerSize(activity, zyBannerInfoBean);
        width = bannerSizes[0];
        height = bannerSizes[1];
        LogUtils.d(logTag + "sWidth:" + width + " height:" + height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // 设置 LayoutParams
        int gravity = zyBannerInfoBean.getGravity();
        int positionX = zyBannerInfoBean.getPositionX();
        int positionY = zyBannerInfoBean.getPositionY();
        // Gravity is applied only when no explicit position is given, where -1 in either
        // coordinate means no position. A gravity of -1 falls back to bottom, centered
        // horizontally.
        if (positionX == -1 || positionY == -1) {
            LogUtils.d(logTag + "Gravity:" + gravity + " " + Gravity.BOTTOM);
            layoutParams.gravity = resolveGravity(zyBannerInfoBean);
        }

        zyBannerLayout.setLayoutParams(layoutParams);
        // Turning off clipping lets child ad views draw outside the container's bounds.
        zyBannerLayout.setClipChildren(false);

        applyMargins(zyBannerLayout, zyBannerInfoBean);

        return zyBannerLayout;
    }

    private void applyMargins(FrameLayout view, ZyBannerInfoBean zyBannerInfoBean) {
        int left = zyBannerInfoBean.getPositionX();
        int up = zyBannerInfoBean.getPositionY();
        LogUtils.d(logTag + "layout :" + left + " " + up);

        // Without both coordinates, the gravity-based params stay as they are. Otherwise the
        // current size is copied into new margin params, with the left and top margins taken from
        // the configured position.
        if (left == -1 || up == -1) {
            return;
        }
        //如果有约束
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(left, up, margin.width + left, margin.height + up);
        view.setLayoutParams(new FrameLayout.LayoutParams(margin));
    }

    /**
     * 计算bannerAd大小
     */
    private int[] calculateBannerSize(Activity activity, ZyBannerInfoBean zyBannerInfoBean) {

        int configWidth = zyBannerInfoBean.getWidth();
        int configHeight = zyBannerInfoBean.getHeight();

        // Two positive values mean a custom size. MATCH_PARENT by WRAP_CONTENT is passed through
        // unchanged. Anything else, such as zero or only one value set, falls through to the
        // default size.
        if (configWidth > 0 && configHeight > 0) {
            // 如果传进来自定义了width && height
            LogUtils.d(logTag + "custom size:" + configWidth + " " + configHeight);
            // A custom size keeps its aspect ratio at full screen width: the width is MATCH_PARENT
            // and the height is screenWidth * h / w, using integer division. For example, 320x50
            // on a 1080px screen gives 168.
            return new int[]{ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getScreenWidthPx(activity) * configHeight / configWidth};
        } else if (configWidth == ViewGroup.LayoutParams.MATCH_PARENT && configHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // 如果用户为使用指定大小
            return new int[]{configWidth, configHeight};
        }
        // 计算广告容器大小
        return defaultBannerSize(activity, zyBannerInfoBean);
    }

    public int[] defaultBannerSize(Activity activity, ZyBannerInfoBean zyBannerInfoBean) {
        // The default height is a fixed fraction of the screen width: 100/600, or 150/600 for
        // BANNER_320_100. For example, a 1080px screen gives 180 or 270, and a null activity gives
        // 0.
        int screenWidth = AppUtils.getScreenWidthPx(activity);

        ZyBannerSize bannerSize = zyBannerInfoBean.getBannerSize();
        int heightValue = 100;
        if (ZyBannerSize.BANNER_320_100.equals(bannerSize)) {
            heightValue = 150;
        }
        return new int[]{ViewGroup.LayoutParams.MATCH_PARENT, (screenWidth * heightValue) / 600};
    }

    private int resolveGravity(ZyBannerInfoBean zyBannerInfoBean) {
        int gravity = zyBannerInfoBean.getGravity();
        return gravity == -1 ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : gravity;
    }

    /**
     * 移除Banner广告
     */
    public void remove(Activity activity, FrameLayout bannerLayout) {
        try {
            // Finds the activity's content root, empties the layout, then detaches it from that
            // root. Any exception, such as from a null activity or a null layout, is logged rather
            // than thrown.
            ViewGroup rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (rootView == null) {
                LogUtils.d(logTag + "bannerRootView null");
                return;
            }
            bannerLayout.removeAllViews();
            rootView.removeView(bannerLayout);
            LogUtils.d(logTag + "remove success!");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(logTag + "remove fail:" + e.getMessage());
        }
    }

    public int[] getBannerSize(Activity activity, ZyBannerInfoBean zyBannerInfoBean) {
        // Public entry to the same size rules; it builds no view and leaves the stored width and
        // height untouched.
        return calculateBannerSize(activity, zyBannerInfoBean);
    }
}
