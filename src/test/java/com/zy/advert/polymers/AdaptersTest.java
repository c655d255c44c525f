/*
 * Drives ad-network adapter models by calling the listeners that their network SDKs would call.
 * Some listeners are reached directly, and private ones are reached by reflection. Whatever the
 * model passes on to the SDK's OnZyAdCallBack is recorded in heard. Each test starts with a fresh,
 * resumed activity handed to BaseAgent. Where an answer is posted to the main thread, the main
 * looper is idled before the assertions so that posted callbacks have run.
 */
package com.zy.advert.polymers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.TrackInfoBean;
import com.zy.advert.basics.listener.CallBack;
import com.zy.advert.basics.listener.OnZyAdCallBack;
import com.zy.advert.basics.models.ADBaseModel;
import com.zy.advert.polymers.gdt.ADBannerTwoVOfGdt;
import com.zy.advert.polymers.ttad.AdFullInterstitialModelOfTT;
import com.zy.advert.polymers.ttad.AdIntersOneOfTT;
import com.zy.mintegral.ZyMintAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the ad-network adapters tell the SDK for the answers of their networks' SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * Callback names in arrival order, compared as a single joined string in the assertions.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void createActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAgent.onCreate(activity);
    }

    /**
     * Listens to the model as the SDK's agents do; onLoad runs when the load succeeds.
     */
    private void listen(ADBaseModel model, Runnable onLoad) {
        // onLoad runs after "load" is recorded, so a show started from it always appears after the
        // load.
        model.setAdListener(new OnZyAdCallBack() {
            @Override
            public void onAdLoad(TrackInfoBean bean) {
                heard.add("load");
                onLoad.run();
            }

            @Override
            public void onAdLoadFail(TrackInfoBean bean) {
                heard.add("loadFail");
            }

            @Override
            public void onAdShow(TrackInfoBean bean) {
                heard.add("show");
            }

            @Override
            public void onAdShowFail(TrackInfoBean bean) {
                heard.add("showFail");
            }
        });
    }

    @Test
    public void aFullScreenVideoShowsFromItsOwnLoadCallback() {
        AdFullInterstitialModelOfTT video = new AdFullInterstitialModelOfTT();
        video.setAppKey("tt-app-300");
        video.setSubKey("tt-full-1");
        // Passing showAd as onLoad makes the show start inside the model's own load callback; the
        // expected order is then load followed by show.
        listen(video, video::showAd);

        video.loadAd(activity);
        // Runs the callbacks the load posted to the main thread before heard is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[load, show]", heard.toString());
    }

    @Test
    public void anEmptyInterstitialAnswerIsAFailedLoad() throws Exception {
        AdIntersOneOfTT interstitial = new AdIntersOneOfTT();
        listen(interstitial, () -> { });
        Method expressListener = AdIntersOneOfTT.class.getDeclaredMethod("getExpressListener");
        // The express listener is private, so reflection is the only way to reach it and hand it
        // the SDK's answer.
        expressListener.setAccessible(true);

        ((TTAdNative.NativeExpressAdListener) expressListener.invoke(interstitial)).onNativeExpressAdLoad(Collections.emptyList());

        // An empty list of ads counts as a failed load, not as a load.
        assertEquals("[loadFail]", heard.toString());
    }

    @Test
    public void aBannerRefreshWithNoAdLeavesTheShownBanner() throws Exception {
        ADBannerTwoVOfGdt banner = new ADBannerTwoVOfGdt();
        banner.setAppKey("gdt-app-400");
        banner.setSubKey("gdt-banner-1");
        listen(banner, () -> { });
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        banner.loadAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        banner.showAd(container);
        // The banner's SDK listener sits in the private field bannerADListener; calling onNoAD on
        // it plays the network's answer to a refresh that found nothing.
        Field sdkListener = ADBannerTwoVOfGdt.class.getDeclaredField("bannerADListener");
        sdkListener.setAccessible(true);
        ((UnifiedBannerADListener) sdkListener.get(banner)).onNoAD(new AdError(5004, "no ad"));
        shadowOf(Looper.getMainLooper()).idle();

        // No showFail follows, and the banner already shown stays as the container's single child.
        assertEquals("[load, show]", heard.toString());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void aMintegralKeyThatIsNoIdAndKeyFailsTheInit() {
        // A one-element array lets the anonymous callback write a result; it starts at 0, so
        // reading -1 proves the callback ran.
        int[] answer = {0};

        ZyMintAgent.getInstance().init(RuntimeEnvironment.getApplication(), "mt-key-200", new CallBack() {
            @Override
            public void callback(String json, int errorCode) {
                answer[0] = errorCode;
            }
        });

        // No looper idle happens between init and this check, so the failure callback has already
        // run before init returned.
        assertEquals(-1, answer[0]);
    }
}
