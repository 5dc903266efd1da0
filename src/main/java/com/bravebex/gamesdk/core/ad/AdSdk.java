/*
 * Passes engine calls to a single IAdManager and passes the ad module's events back to
 * CallbackManager. init fills the shared static adManager from AdManagerFactory, and every other
 * forwarding method checks that field first. If no manager is found, the engine still gets an
 * answer. Each load call reports a load failure with code -2. showOpenAd and showFullAd report a
 * close, and showRewardAd reports a cancel. Queries return false, 0 or an empty string, and
 * setters only log.
 */
package com.bravebex.gamesdk.core.ad;

import android.app.Activity;
import android.util.Log;

import com.bravebex.gamesdk.core.base.CallbackManager;

/**
 * Static facade of the ad module: the engine and the bridge call these methods, and AdSdk forwards
 * them to the IAdManager that AdManagerFactory finds. The ad module reports back through the on*
 * callbacks, which forward to CallbackManager.
 */
public class AdSdk {
    private static final String TAG = "AdSdk";
    private static final String NOT_FOUND = "AdManager not found. Please check your implementations.";

    /**
     * Null until init finds an implementation; every forwarding method below checks it first, so
     * calls made before init or without an ad module return defaults or report a failure.
     */
    public static IAdManager adManager = null;

    /**
     * The ids are handed to initManager in the order IAdManager takes them; each manager reads them
     * in its own way (the waterfall manager takes them as the high- and low-memory rewarded and
     * interstitial units, then the banner unit).
     */
    public static void init(Activity activity, String appId, String bannerId, String fullId, String openId, String rewardId, String[] testDevices) {
        // Each call replaces the stored manager with whatever the factory returns. If a later init
        // finds none, the field goes back to null, and every later call takes the fallback path
        // even if an earlier init had succeeded.
        adManager = AdManagerFactory.getAdManager();
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            return;
        }
        // All six arguments are passed through unchanged and in the same order, so the order of
        // the ids at the caller decides which unit each one becomes.
        adManager.initManager(activity, appId, bannerId, fullId, openId, rewardId, testDevices);
    }

    public static void initAds() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            return;
        }
        // No engine callback fires here when the manager is missing. The engine only learns that
        // ads started through onAdInitialized, so without a manager it never hears of it.
        adManager.initAds();
    }

    public static void setWinWidth(int width) {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            return;
        }
        adManager.setWinWidth(width);
    }

    public static void loadOpenAd() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            // Every load method uses -2 for the missing-manager case. The engine's load-failure
            // handler runs at once instead of waiting for a load that will never happen.
            onOpenAdLoadFailed(-2);
            return;
        }
        adManager.loadOpenAd();
    }

    public static void loadFullAd() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            onFullAdLoadFailed(-2);
            return;
        }
        adManager.loadFullAd();
    }

    public static void loadBannerAd() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            onBannerAdLoadFailed(-2);
            return;
        }
        adManager.loadBannerAd();
    }

    public static void loadRewardAd() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            onRewardAdLoadFailed(-2);
            return;
        }
        adManager.loadRewardAd();
    }

    public static void showOpenAd() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            // A missing manager is reported as an immediate close, so the engine resumes as it
            // would after a shown ad.
            onOpenAdClosed();
            return;
        }
        adManager.showOpenAd();
    }

    public static void showFullAd() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            // -1 goes to the engine as the adType of the closed full-screen ad, because no real ad
            // was shown.
            onFullAdClosed(-1);
            return;
        }
        adManager.showFullAd();
    }

    public static void showRewardAd() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            // Without a manager a rewarded show is reported as canceled, never as viewed, so the
            // engine grants no reward.
            onRewardAdCanceled();
            return;
        }
        adManager.showRewardAd();
    }

    public static boolean isOpenAdLoaded() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            return false;
        }
        // The result is whatever the manager reports. The false above only covers a missing
        // manager, so false can mean either no manager or no loaded ad.
        return adManager.isOpenAdLoaded();
    }

    public static boolean isFullAdLoaded() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            return false;
        }
        return adManager.isFullAdLoaded();
    }

    public static boolean isRewardAdLoaded() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            return false;
        }
        return adManager.isRewardAdLoaded();
    }

    public static void removeBannerAd() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            return;
        }
        adManager.removeBannerAd();
    }

    public static void showBannerAd(boolean show) {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            return;
        }
        adManager.showBannerAd(show);
    }

    public static float getBannerAdHeight() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            // A zero height lets layout code reserve no banner space when there is no ad module.
            return 0;
        }
        return adManager.getBannerAdHeight();
    }

    public static float getBannerAdHeightWithScale() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            return 0;
        }
        return adManager.getBannerAdHeightWithScale();
    }

    public static boolean isBannerLoaded() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            return false;
        }
        return adManager.isBannerLoaded();
    }

    public static boolean isBannerAdVisible() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            return false;
        }
        return adManager.isBannerAdVisible();
    }

    public static boolean hasInitedAds() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            return false;
        }
        return adManager.hasInitedAds();
    }

    public static void setRemoveAdMode(boolean isRemove) {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            return;
        }
        adManager.setRemoveAdMode(isRemove);
    }

    public static boolean getRemoveAdMode() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            return false;
        }
        return adManager.getRemoveAdMode();
    }

    public static String getSignatureSHA1() {
        if (adManager == null) {
            Log.e(TAG, NOT_FOUND);
            // An empty string, not null, so callers can use the result without a null check.
            return "";
        }
        return adManager.getSignatureSHA1();
    }

    /**
     * These callbacks forward straight to CallbackManager without checking adManager, so the
     * failure paths above can use them.
     */

    public static void onAdInitialized() {
        CallbackManager.onAdInitialized();
    }

    public static void onOpenAdLoaded() {
        CallbackManager.onOpenAdLoaded();
    }

    public static void onOpenAdLoadFailed(int errorCode) {
        CallbackManager.onOpenAdLoadFailed(errorCode);
    }

    public static void onOpenAdClosed() {
        CallbackManager.onOpenAdClosed();
    }

    public static void onRewardAdLoaded() {
        CallbackManager.onRewardAdLoaded();
    }

    public static void onRewardAdLoadFailed(int error) {
        CallbackManager.onRewardAdLoadFailed(error);
    }

    public static void onRewardAdImpression(String network_name) {
        CallbackManager.onRewardAdImpression(network_name);
    }

    public static void onRewardAdCanceled() {
        CallbackManager.onRewardAdCanceled();
    }

    public static void onRewardAdViewed() {
        CallbackManager.onRewardAdViewed();
    }

    public static void onRewardAdClicked(String network_name) {
        CallbackManager.onRewardAdClicked(network_name);
    }

    public static void onFullAdLoaded() {
        CallbackManager.onFullAdLoaded();
    }

    public static void onFullAdLoadFailed(int error) {
        CallbackManager.onFullAdLoadFailed(error);
    }

    public static void onFullAdImpression(String network_name) {
        CallbackManager.onFullAdImpression(network_name);
    }

    public static void onFullAdClosed(int adType) {
        CallbackManager.onFullAdClosed(adType);
    }

    public static void onFullAdClicked(String network_name) {
        CallbackManager.onFullAdClicked(network_name);
    }

    public static void onBannerAdLoaded() {
        CallbackManager.onBannerAdLoaded();
    }

    public static void onBannerAdLoadFailed(int error) {
        CallbackManager.onBannerAdLoadFailed(error);
    }

    public static void onBannerAdImpression(String network_name) {
        CallbackManager.onBannerAdImpression(network_name);
    }

    public static void onBannerAdShown() {
        CallbackManager.onBannerAdShown();
    }

    public static void onBannerAdClicked(String network_name) {
        CallbackManager.onBannerAdClicked(network_name);
    }

    public static void onPaidEvent(String adPlatform, String adSource, String adUnitName, String adFormat,
                                   String precisionType, double value, String currency) {
        // The seven values are passed in the order they arrive. Callers must keep the same
        // argument order as this signature.
        CallbackManager.onPaidEvent(adPlatform, adSource, adUnitName, adFormat, precisionType, value, currency);
    }
}
