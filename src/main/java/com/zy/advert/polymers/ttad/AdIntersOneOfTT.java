/*
 * Loads and shows one interstitial express ad through the TT ad SDK, passing its callbacks on to
 * the lifecycle hooks of the interstitial base model. loadAd creates the native loader through
 * TTAdManagerHolder when needed, builds a slot from the optional interstitial config and requests
 * one ad. The load listener stores that ad, attaches the interaction listener and renders it. The
 * shared isReady flag is raised on a successful load and cleared on load errors, render failures
 * and each showAd, so every show needs a fresh load. mTTAd holds at most one ad, which is
 * destroyed when replaced or in onDestroy.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.extra.ZyIntersInfoBean;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;

import java.util.List;

/**
 * Describe:插屏
 */
public class AdIntersOneOfTT extends ADInterstitialModels {


    /**
     * The single loaded ad, replaced by each successful load and shown by showAd.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Prefix for this class's log messages.
     */
    private final String TAG = "zy_inter_tt_";

    /**
     * Created on the first loadAd that obtains a manager, then reused for every later load.
     */
    private TTAdNative mTTAdNative;

    @Override
    public boolean isReady() {
        // A raised flag only counts while both handles exist; a missing handle also lowers the
        // stored flag, so it stays false until the next successful load.
        if (isReady) {
            if (mTTAdNative == null) {
                isReady = false;
            } else if (mTTAd == null) {
                isReady = false;
            }
        }
        return isReady;
    }

    @Override
    public void loadAd(Activity context) {
        super.loadAd(context);
        Application mContext = BaseAgent.getApplication();
        // Without an Application the method returns before onAdStartLoad and without reporting a
        // load failure.
        if (mContext == null) {
            LogUtils.d(TAG + "load fail context null");
            return;
        }
        String message = null;
        try {
            if (mTTAdNative == null) {
                TTAdManager mTTAdManager = TTAdManagerHolder.getInstance(mContext, getAppKey());
                if (mTTAdManager != null) {
                    mTTAdNative = mTTAdManager.createAdNative(mContext);
                }
            }
            // If the manager or loader could not be made, control leaves the try with message
            // still null and reports "load fail:null"; an exception puts its own message there
            // instead.
            if (mTTAdNative != null) {
                onAdStartLoad();
                // The slot is built from the current activity, which may differ from the activity
                // passed in.
                AdSlot adSlot = getAdSlot(BaseAgent.getCurrentActivity());
                mTTAdNative.loadInteractionExpressAd(adSlot, getExpressListener());
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            message = e.getMessage();
        }
        onAdLoadFail(-1, "load fail:" + message);


    }

    @Override
    public void showAd() {
        Activity context = getValidActivity();
        // isReady() is called first, so its clean-up of the flag happens before the field is read
        // for the failure message.
        if (!isReady() || context == null) {
            onAdShowFail(-1, "context null||un ready:" + isReady);
            return;
        }
        try {
            // Lowered before showing, so a second showAd on the same ad fails until another load
            // succeeds.
            isReady = false;
            mTTAd.showInteractionExpressAd(context);
        } catch (Exception e) {
            e.printStackTrace();
            onAdShowFail(-3, "error:" + e.getMessage());
        }


    }

    private TTAdNative.NativeExpressAdListener getExpressListener() {
        return new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error lowers the flag, so an ad kept from an earlier load can no longer
                // be shown.
                isReady = false;
                onAdLoadFail(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list is a failed load.
                if (ads == null || ads.size() == 0) {
                    onAdLoadFail(-1, "no ad");
                    return;
                }

                // Readiness is raised before rendering finishes; a later render failure lowers it
                // again through onRenderFail.
                isReady = true;
                // Only the first ad is kept, which matches setAdCount(1) in the slot. The one it
                // replaces is released.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(getTtAdListener());
                // The interaction listener is attached before render so the render outcome
                // callbacks reach this instance.
                mTTAd.render();


                // onAdLoad is reported as soon as render is requested, not when it completes.
                onAdLoad();
            }
        };
    }

    private AdSlot getAdSlot(Activity context) {
        // These defaults of 600 by 600 in portrait apply only when there is no interstitial
        // config. With a config, its image size and orientation replace all three: for example,
        // config orientation 0 gives 2, and -1 follows the screen.
        int width = 600;
        int height = 600;
        int orientation = 1;
        ZyIntersInfoBean bean = getIntersConfigInfo();
        if (bean != null) {
            width = bean.getImageW();
            height = bean.getImageH();
            orientation = TTAdManagerHolder.getOrientation(context, bean.getOrientation());
        }

        return new AdSlot.Builder().setCodeId(getSubKey())
                .setSupportDeepLink(true)
                .setAdCount(1).setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320)
                .setOrientation(orientation)
                .build();
    }

    private TTNativeExpressAd.AdInteractionListener getTtAdListener() {
        return new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdIntersOneOfTT.this.onAdClicked();
            }

            @Override
            public void onAdShow(View view, int type) {
                AdIntersOneOfTT.this.onAdShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is reported as a show failure rather than a load failure, and
                // it blocks showAd until the next load.
                isReady = false;
                onAdShowFail(code, msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.d(TAG + "onRenderSuccess");
            }

            @Override
            public void onAdDismiss() {
                onAdClosed();
            }
        };
    }

    /**
     * Walks two parents up from the view to find the level holding the close image, then two more
     * parents up to find the container to remove. If any level is missing or is not a ViewGroup
     * (the failed cast is caught), the method returns without attaching anything.
     */
    private void initCloseView(View view) {
        ViewParent parent = view.getParent();
        ViewGroup grandParent = null;
        if (parent != null) {
            ViewParent grandParentNode = parent.getParent();
            if (grandParentNode != null) {
                try {
                    grandParent = (ViewGroup) grandParentNode;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (grandParent == null) {
            return;
        }
        ViewParent greatGrandParent = grandParent.getParent();
        ViewGroup container = null;
        if (greatGrandParent != null) {
            ViewParent containerNode = greatGrandParent.getParent();
            if (containerNode != null) {
                try {
                    container = (ViewGroup) containerNode;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (container == null) {
            return;
        }

        // Only the first ImageView among grandParent's direct children gets the close listener.
        int childCount = grandParent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = grandParent.getChildAt(i);
            if (child instanceof ImageView) {
                ImageView image = (ImageView) child;
                setCloseListener(container, image);
                break;
            }
        }

    }

    private void setCloseListener(final ViewGroup container, ImageView image) {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeInters(container);
            }
        });
    }


    private void removeInters(ViewGroup container) {
        Activity mContext = getValidActivity();
        if (mContext == null) {
            return;
        }

        try {
            // The container is removed directly through the activity's window manager, and
            // onAdClosed is reported only if that removal does not throw.
            mContext.getWindow().getWindowManager().removeViewImmediate(container);
            onAdClosed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the held ad's SDK resources.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
