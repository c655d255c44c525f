/*
 * Gives callers one singleton entry point to five ad caches: banner, splash, interstitial, reward
 * video and full-screen video. Every method forwards straight to the matching pool singleton, so
 * all cached models and cursors live in those pools. For the four non-splash types, cache fills
 * the list, next returns a loaded ad, pending returns one still to load, and clear or reset
 * rewinds the walk.
 */
package com.zy.advert.polymers.polymer.pool;

import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.basics.models.AdRewardVideoModels;

public class AdPools {

    private static final AdPools INSTANCE = new AdPools();
    private final String logPrefix = "zy_ZyAdPool_";

    private AdPools() {
    }

    public static AdPools getInstance() {
        return INSTANCE;
    }

    /**
     * The size argument only sets the initial capacity when the pool's list does not exist yet;
     * later calls just append, so the same model passed twice is stored twice.
     */
    public void cacheBanner(ADBannerModels adModel, int size) {
        BannerPool.getInstance().cache(adModel, size);
    }

    /**
     * Returns the first loaded banner in cache order, or null; with nothing cached yet the pool
     * requests a banner config load first.
     */
    public ADBannerModels nextBanner() {
        return BannerPool.getInstance().nextReady();
    }


    /**
     * Each call advances a cursor kept in BannerPool, so repeated calls walk forward through
     * unloaded banners until resetBannerIndex rewinds it.
     */
    public ADBannerModels pendingBanner() {
        return BannerPool.getInstance().nextPending();
    }


    /**
     * After clearing, lookups return null instead of requesting config again, because the emptied
     * list is no longer null.
     */
    public void clearBanners() {
        BannerPool.getInstance().clear();
    }

    public void resetBannerIndex(){
        BannerPool.getInstance().resetPendingIndex();
    }


    public void cacheSplash(ADSplashModels adModel, int size) {
        SplashPool.getInstance().cache(adModel, size);
    }

    /**
     * Splash entries are handed out strictly in cache order with no readiness check, and past the
     * end every call returns null until a reset or clear.
     */
    public ADSplashModels nextSplash() {
        return SplashPool.getInstance().nextSplash();
    }

    public boolean hasSplashes() {
        return SplashPool.getInstance().hasSplashes();
    }


    public void clearSplashes() {
        SplashPool.getInstance().clear();
    }

    public void resetSplashIndex() {
        SplashPool.getInstance().resetIndex();
    }


    public void cacheInterstitial(ADInterstitialModels adModel, int size) {
        InterstitialPool.getInstance().cache(adModel, size);
    }

    /**
     * Unlike banners, this lookup also applies ZyTrackAgent's show limit per platform and ad type,
     * and may reset that limit and retry.
     */
    public ADInterstitialModels nextInterstitial() {
        return InterstitialPool.getInstance().nextReady();
    }


    public ADInterstitialModels pendingInterstitial() {
        return InterstitialPool.getInstance().nextPending();
    }


    public void clearInterstitials() {
        InterstitialPool.getInstance().clear();
    }

    public void resetInterstitialIndex() {
        InterstitialPool.getInstance().resetPendingIndex();
    }


    public void cacheRewardVideo(AdRewardVideoModels adModel, int size) {
        RewardVideoPool.getInstance().cache(adModel, size);
    }

    public AdRewardVideoModels nextRewardVideo() {
        return RewardVideoPool.getInstance().nextReady();
    }


    public AdRewardVideoModels pendingRewardVideo() {
        return RewardVideoPool.getInstance().nextPending();
    }


    public void clearRewardVideos() {
        RewardVideoPool.getInstance().clear();
    }


    public void resetRewardVideoIndex() {
        RewardVideoPool.getInstance().resetPendingIndex();
    }


    /**
     * Full-screen videos reuse the interstitial model type but are kept in their own pool, apart
     * from the list filled by cacheInterstitial.
     */
    public void cacheFullScreenVideo(ADInterstitialModels adModel, int size) {
        InterstitialVideoPool.getInstance().cache(adModel, size);
    }

    public ADInterstitialModels nextFullScreenVideo() {
        return InterstitialVideoPool.getInstance().nextReady();
    }


    public ADInterstitialModels pendingFullScreenVideo() {
        return InterstitialVideoPool.getInstance().nextPending();
    }


    public void clearFullScreenVideos() {
        InterstitialVideoPool.getInstance().clear();
    }

    public void resetFullScreenVideoIndex() {
        InterstitialVideoPool.getInstance().resetPendingIndex();
    }


}
