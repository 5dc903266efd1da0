package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.app.Activity;
import android.util.Log;

import com.bravebex.gamesdk.core.ad.AdSdk;
import com.bravebex.gamesdk.core.attribution.AttrSdk;
import com.bravebex.gamesdk.core.base.BaseSdk;
import com.bravebex.gamesdk.core.firebase.FirebaseManager;
import com.bravebex.gamesdk.core.firebase.TaichiManager;
import com.google.android.gms.ads.AdValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The shared state of the ad waterfall: the loaders, and the queues of loaded ads ordered by
 * descending priority. Full-screen ads (interstitials and natives) wait in fullAdQueue, rewarded
 * ads in rewardedAdQueue.
 */
public class WaterfallAdState {
    private static final String TAG = "AdSdk-WaterFall-Helper";
    private static final String[] PRECISION_TYPES = {"UNKNOWN", "ESTIMATED", "PUBLISHER_PROVIDED", "PRECISE"};
    public static boolean logEnabled = false;

    public Activity activity;
    public AdmobWaterfallAdManager adManager;
    public boolean paused = false;
    public FullAdLoader fullAdLoader;
    public RewardedAdLoader rewardedAdLoader;
    public NativeAdLoader nativeAdLoader;
    public OpenAdLoader openAdLoader;
    public BannerAdLoader bannerAdLoader;
    public final PriorityBlockingQueue<AdWrapper> fullAdQueue =
            new PriorityBlockingQueue<>(4, (a, b) -> Integer.compare(b.priority, a.priority));
    public final PriorityBlockingQueue<AdWrapper> rewardedAdQueue =
            new PriorityBlockingQueue<>(4, (a, b) -> Integer.compare(b.priority, a.priority));
    /** True while a round of the full-ad waterfall runs. */
    public final AtomicBoolean fullAdLoading = new AtomicBoolean(false);
    /** True while a native ad, the source of open ads, is loading. */
    public final AtomicBoolean openAdLoading = new AtomicBoolean(false);
    public final AtomicBoolean rewardAdLoading = new AtomicBoolean(false);

    /**
     * Starts fresh on the activity: empty queues and one loader per ad type.
     */
    public void init(Activity activity) {
        this.activity = activity;
        adManager = AdManagerHolder.INSTANCE;
        logEnabled = BaseSdk.isNeedShowLog();
        FallbackPreloader.logEnabled = logEnabled;
        FullAdLoader.logEnabled = logEnabled;
        RewardedAdLoader.logEnabled = logEnabled;
        NativeAdLoader.logEnabled = logEnabled;
        OpenAdLoader.logEnabled = logEnabled;
        paused = false;
        fullAdQueue.clear();
        rewardedAdQueue.clear();
        fullAdLoading.set(false);
        openAdLoading.set(false);
        rewardAdLoading.set(false);
        fullAdLoader = new FullAdLoader(this);
        rewardedAdLoader = new RewardedAdLoader(this);
        nativeAdLoader = new NativeAdLoader(this);
        openAdLoader = new OpenAdLoader(this);
        bannerAdLoader = new BannerAdLoader(this);
    }

    /**
     * The full-ad waterfall, tried in this order: the interstitial unit, the native unit (shown
     * full-screen or as the open ad), and last the fallback interstitial. The code names no other
     * source for these ids, so they are the ones the manager holds: FullAdId() for the first
     * interstitial, the open ad id for the native, and the low-memory full id for the fallback.
     */
    public List<FallbackAdConfig> getFullAdConfigs() {
        List<FallbackAdConfig> configs = new ArrayList<>();
        configs.add(new FallbackAdConfig(1, 0, adManager.FullAdId()));
        configs.add(new FallbackAdConfig(2, 1, adManager.openAdId));
        configs.add(new FallbackAdConfig(1, 2, adManager.lowMemoryFullAdId));
        return configs;
    }

    /**
     * Earlier waterfall entries rank higher; a rewarded ad ranks above every full-screen one, so
     * an interstitial stands in for it only when no rewarded ad is queued.
     */
    public int priorityOf(int position) {
        return getFullAdConfigs().size() - position;
    }

    public int rewardedPriority() {
        return getFullAdConfigs().size() + 1;
    }

    /** How many loaded ads of that type are queued. */
    public int getCachedAdCount(int adType) {
        int count = 0;
        for (AdWrapper wrapper : adType == 3 ? rewardedAdQueue : fullAdQueue) {
            if (wrapper.adType == adType) {
                count++;
            }
        }
        return count;
    }

    /**
     * Loads one ad of the type: 1 runs a round of the full-ad waterfall, 3 loads a rewarded ad.
     * Nothing starts while paused or while a load of that type runs.
     */
    public void loadAd(int adType) {
        if (paused) {
            if (logEnabled) {
                Log.d(TAG, "loadAd: paused, type " + adType + " not loaded.");
            }
            return;
        }
        if (adType == 3) {
            if (rewardAdLoading.compareAndSet(false, true)) {
                rewardedAdLoader.load(adManager.RewardAdId());
            }
        } else if (adType == 1) {
            if (fullAdLoading.compareAndSet(false, true)) {
                loadFullAt(0, 0);
            }
        }
    }

    /**
     * Loads the waterfall entry at position; a failure moves on to the next entry, and the
     * failure of the last one ends the round with lastError.
     */
    public void loadFullAt(int position, int lastError) {
        List<FallbackAdConfig> configs = getFullAdConfigs();
        if (position >= configs.size()) {
            fullAdLoading.set(false);
            AdSdk.onFullAdLoadFailed(lastError);
            return;
        }
        FallbackAdConfig config = configs.get(position);
        if (config.adType == 2) {
            openAdLoading.set(true);
            nativeAdLoader.load(config, position);
        } else {
            fullAdLoader.load(config, config.adIndex, null, false, position, null);
        }
    }

    /** An ad of the waterfall round loaded: it is queued and the round ends. */
    public void onFullAdLoaded(AdWrapper wrapper) {
        fullAdQueue.add(wrapper);
        fullAdLoading.set(false);
        AdSdk.onFullAdLoaded();
    }

    /** Asks for the request type: 4 is the banner. */
    public void requestAd(int adType) {
        if (adType == 4) {
            bannerAdLoader.load(adManager.BannerAdId());
        } else {
            loadAd(adType);
        }
    }

    /** Refills whichever queue ran empty. */
    public void reloadAds() {
        if (fullAdQueue.isEmpty()) {
            loadAd(1);
        }
        if (rewardedAdQueue.isEmpty()) {
            loadAd(3);
        }
    }

    /**
     * A shown interstitial or native ad reports as what it stands in for: a rewarded ad when
     * asReward, else a full ad.
     */
    public void onShownAdImpression(boolean asReward) {
        adManager.trackFirstDayUserAdShow();
        if (asReward) {
            AdSdk.onRewardAdImpression("admob");
        } else {
            AdSdk.onFullAdImpression("admob");
        }
    }

    public static void onShownAdClicked(boolean asReward) {
        if (asReward) {
            AdSdk.onRewardAdClicked("admob");
        } else {
            AdSdk.onFullAdClicked("admob");
        }
    }

    /** Closing it after it was shown is a viewed reward when asReward; the queues are refilled. */
    public void onShownAdClosed(AdWrapper wrapper, boolean asReward) {
        if (asReward) {
            AdSdk.onRewardAdViewed();
        } else {
            AdSdk.onFullAdClosed(wrapper.adType);
        }
        reloadAds();
    }

    /**
     * A paid impression goes to the engine, to Taichi's revenue chain and to attribution. adFormat
     * is what was loaded, usedAs what it was shown as (interstitial, rewarded, open, banner).
     */
    public static void reportPaidEvent(AdValue adValue, String adFormat, String usedAs, String adUnitId) {
        double value = adValue.getValueMicros() / 1000000.0;
        String currency = adValue.getCurrencyCode();
        AdSdk.onPaidEvent("admob", "admob", adUnitId, usedAs, PRECISION_TYPES[adValue.getPrecisionType()], value, currency);
        TaichiManager.logAdRevenue("admob", "admob", adFormat, usedAs, adUnitId, value, currency, adFormat);
        AttrSdk.trackAdRevenue(usedAs, "admob", adUnitId, FirebaseManager.getCountryCode(), value, currency, usedAs);
    }
}
