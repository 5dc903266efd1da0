/*
 * Runs ad loading and display for a waterfall of ad sources. initManager stores the ad unit ids,
 * picking high- or low-memory ids from the device's total memory, and can switch on test-device
 * mode when the app's signing-certificate SHA-1 is in the given list. initAds then builds the
 * shared WaterfallAdState and a FallbackPreloader on the UI thread and starts Mobile Ads
 * initialization on a worker thread. After that, load calls pass a numeric ad type to the state: 1
 * for full, 2 for native (which also serves as the open ad), 3 for rewarded and 4 for banner. Show
 * calls poll the state's fullAdQueue or rewardedAdQueue and hand each wrapper to the loader for
 * its type. Pause and resume flags, banner calls marshalled onto the main thread, and
 * first-UTC-day ad counting for attribution events complete the flow; most methods do nothing
 * until waterfallState exists.
 */
package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.bravebex.gamesdk.core.ad.AdSdk;
import com.bravebex.gamesdk.core.ad.IAdManager;
import com.bravebex.gamesdk.core.attribution.AttrSdk;
import com.bravebex.gamesdk.core.base.BaseSdk;
import com.bravebex.gamesdk.core.firebase.FirebaseManager;
import com.bravebex.gamesdk.core.firebase.FirebaseSdk;
import com.bravebex.gamesdk.core.util.UtilSdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class AdmobWaterfallAdManager implements IAdManager {
    /**
     * Set only by the seven-argument initManager overload that takes an array; initAds and
     * setAdmobVolumeEnable return early while it is null, and isPad and isConnectNetwork
     * dereference it directly.
     */
    public Activity activity;
    /**
     * Stays null until startMobileAdsInit runs on the UI thread, and nearly every public method
     * checks it first, so load, show and banner calls made before initAds have no effect.
     */
    public WaterfallAdState waterfallState;
    /**
     * Created in startMobileAdsInit next to the state; its triggered flag lets the fallback
     * preload in loadFullAd run at most once for this instance.
     */
    public FallbackPreloader fallbackPreloader;
    /**
     * Built lazily on the UI thread, so it may still be null right after initManager returns.
     */
    public AdHelperHolder adHelper;
    /**
     * Default ids; initManager overwrites every one of these seven id fields.
     */
    public String rewardAdId = "ca-app-pub-3940256099942544/5224354917";
    public String fullAdId = "ca-app-pub-3940256099942544/1033173712";
    public String bannerAdId = "ca-app-pub-3940256099942544/6300978111";
    public String openAdId = "ca-app-pub-3940256099942544/1033173712";
    public String lowMemoryFullAdId = "ca-app-pub-3940256099942544/1033173712";
    public String highMemoryRewardAdId = "ca-app-pub-3940256099942544/5224354917";
    public String lowMemoryRewardAdId = "ca-app-pub-3940256099942544/5224354917";
    /**
     * Becomes true only inside the Mobile Ads completion callback; initAds, onPause and onResume
     * depend on it.
     */
    public boolean adsInitialized = false;
    public boolean testDeviceEnabled = false;
    /**
     * Set by onPause and read by onResume; onResume does not clear it, so later resumes rely on
     * waterfallState.paused to decide whether to act.
     */
    public boolean paused = false;

    // Cache for first day user status to avoid frequent calculations
    public Boolean firstDayUserCache = null;
    /**
     * Time of the last first-day evaluation; the cached answer is recomputed once this and the
     * current time fall on different UTC days.
     */
    public long firstDayCheckTime = 0;

    // Ad show event names and trigger counts for first day users
    public static final String[] adShowEventNames = {"ad_show_1", "ad_show_3", "ad_show_5"};
    /**
     * Parallel to adShowEventNames: when the stored first-day count equals adShowCounts[i], event
     * i fires, for example the third show fires ad_show_3.
     */
    public static final int[] adShowCounts = {1, 3, 5};

    /**
     * Completion handler passed to MobileAds.initialize in startMobileAdsInit; it marks the
     * manager initialized, opens the ad inspector only in test-device mode, and then notifies
     * AdSdk.
     */
    @Deprecated
    public void onAdInitComplete() {
        adsInitialized = true;
        Log.d("AdSDK-AdmobManager-WF", "onAdInitComplete: Init Ad Complete");
        if (testDeviceEnabled) {
            // Open the ads inspector in test mode.
            MobileAds.openAdInspector(activity, error -> {
                // Error will be non-null if ad inspector closed due to an error.
                if (error != null) {
                    Log.d("AdSDK-AdmobManager-WF", "Ad Inspector Closed with Error: " + error.getMessage());
                }
            });
        }
        AdSdk.onAdInitialized();
    }


    /**
     * Public, so callers can build instances besides the one getInstance returns, but each
     * instance's state comes from the WaterfallStateFactory singleton.
     */
    public AdmobWaterfallAdManager() {
    }

    public static AdmobWaterfallAdManager getInstance() {
        return AdManagerHolder.INSTANCE;
    }

    // Init Methods
    @Override
    public void initManager(Activity activity, String rewardAdId, String fullAdId, String openAdId, String bannerAdId, boolean isTablet, String[] testDevices) {
        // This overload stores nothing, so activity stays null and a later initAds returns early.
        Log.w("AdSDK-AdmobManager-WF", "initManager: AdmobWaterfallAdManager doesn't support this init method, use other init methods instead.");
    }

    @Override
    public void initManager(Activity activity, String rewardAdId, String fullAdId, String openAdId, String bannerAdId, boolean isTablet, String testDevice) {
        // Like the array overload above, this stores nothing and leaves the manager without an
        // activity.
        Log.w("AdSDK-AdmobManager-WF", "initManager: AdmobWaterfallAdManager doesn't support this init method, use other init methods instead.");
    }

    @Override
    public void initManager(Activity activity, String highMemoryRewardId, String lowMemoryRewardId, String highMemoryFullId, String lowMemoryFullId, String bannerAdId, String[] testDevices) {
        // initManager must be called before initAds, which needs this activity; the testDevices
        // array must be non-null, because the loop below iterates it directly.
        this.activity = activity;
        this.highMemoryRewardAdId = highMemoryRewardId;
        this.lowMemoryRewardAdId = lowMemoryRewardId;
        // openAdId always takes the high-memory full id, whatever the memory branch below chooses.
        this.openAdId = highMemoryFullId;
        this.lowMemoryFullAdId = lowMemoryFullId;
        // Chooses the active reward and full ids by device memory: a value above 2048 from
        // UtilSdk.getTotalMemory() selects the high-memory pair, and anything else, including
        // exactly 2048, selects the low-memory pair; the banner id is the same either way.
        if (UtilSdk.getTotalMemory() > 2048) {
            rewardAdId = highMemoryRewardId;
            fullAdId = highMemoryFullId;
            this.bannerAdId = bannerAdId;
        } else {
            rewardAdId = lowMemoryRewardId;
            fullAdId = lowMemoryFullId;
            this.bannerAdId = bannerAdId;
        }
        if (adHelper == null) {
            // Posted to the UI thread, so the helper is created asynchronously after this method
            // returns.
            this.activity.runOnUiThread(() -> adHelper = new AdHelperHolder());
        }
        // set requestConfiguration if has test devices.
        Set<String> testDeviceSet = new HashSet<>();
        for (String str : testDevices) {
            testDeviceSet.add(str.toUpperCase());
        }
        String sha1 = getSignatureSHA1();
        if (BaseSdk.isNeedShowLog()) {
            Log.d("AdSDK-AdmobManager-WF", "initManager: The signature SHA1 is:" + sha1);
        }
        // On a match, the MD5 of this device's ANDROID_ID, in upper case, becomes the only test
        // device id in the Mobile Ads request configuration, and onAdInitComplete will later open
        // the ad inspector.
        if (testDeviceSet.contains(sha1)) {
            testDeviceEnabled = true;
            String ANDROID_ID = Settings.Secure.getString(this.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.i("AdSDK-AdmobManager-WF", "ANDROID_ID:" + md5Hex(ANDROID_ID));
            List<String> testDeviceIds = Collections.singletonList(md5Hex(ANDROID_ID));
            Log.d("AdSDK-AdmobManager-WF", "testDeviceIds:" + testDeviceIds);
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
        }
        Log.d("AdSDK-AdmobManager-WF", "initManager: Init finished. The AdmobWaterfallAdManager Adapter Version is 1.3.11.");
    }

    @Override
    public String getSignatureSHA1() {

        try {

            if (activity == null) return "";
            Context currentContext = activity.getApplicationContext();
            PackageManager packageManager = currentContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    currentContext.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature[] signatures = packageInfo.signatures;
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            if (signatures != null && signatures.length > 0) {
                digest.update(signatures[0].toByteArray());
                return bytesToHex(
                        digest.digest()); // return the SHA-1 of the first signature
            }

        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Formats each byte as two upper-case hex digits; %02X treats a negative byte as unsigned, so
     * (byte) -1 becomes "FF" and 0x0A becomes "0A".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        Log.i("AdSDK-AdmobManager-WF", "getSignatureSHA1.bytesToHex:" + sb);
        return sb.toString();
    }

    // Init Ad manager.
    @Override
    public void initAds() {
        // Without an activity there is no UI thread to post to and no context for
        // MobileAds.initialize, so initialization is refused.
        if (activity == null) {
            Log.e("AdSDK-AdmobManager-WF", "initAds: Activity is null! You may not initialize Ad SDK!");
            return;
        }
        // adsInitialized is set only in the completion callback, so this guard covers calls made
        // after initialization has finished.
        if (adsInitialized) {
            Log.d("AdSDK-AdmobManager-WF", "initAds: Ads has been initialized!");
            return;
        }
        Log.d("AdSDK-AdmobManager-WF", "initAds: Begin Init Ads");
        activity.runOnUiThread(this::startMobileAdsInit);
    }

    /**
     * Order matters: the state must be initialized with the activity before FallbackPreloader
     * captures it, and both exist before MobileAds.initialize starts, so load calls can reach the
     * state even while SDK initialization is still in progress.
     */
    public final void startMobileAdsInit() {
        waterfallState = WaterfallStateFactory.INSTANCE;
        waterfallState.init(activity);
        fallbackPreloader = new FallbackPreloader(waterfallState);
        // Initialize the Google Mobile Ads SDK on a background thread.
        new Thread(() -> {
            // Initialize ad sdk.
            MobileAds.initialize(activity, initializationStatus -> onAdInitComplete());
        }).start();
    }

    @Deprecated
    public void addRequestAd(String adId) {
        Log.e("AdSDK-AdmobManager-WF", "addRequestAd is not used in Admob Waterfall Adapter.");
    }

    @Deprecated
    public String getNextAdToLoad() {
        Log.e("AdSDK-AdmobManager-WF", "getNextAdToLoad is not used in Admob Waterfall adapter.");
        return "";
    }

    /**
     * Acts only when the state exists, ads are initialized, and both this manager and the state
     * were paused; it clears the state's and each loader's pause flag, restarts the banner status
     * check, and calls reloadAds to restart the loading that pause had blocked.
     */
    public void onResume() {
        if (waterfallState != null) {
            if (adsInitialized && paused) {
                Log.d("AdSdk-WaterFall-Helper", "onResume: Resuming ad activities");
                if (waterfallState.paused) {
                    waterfallState.paused = false;
                    // Re-enable all ad types for loading when app resumes
                    FullAdLoader fullLoader = waterfallState.fullAdLoader;
                    if (fullLoader != null) {
                        if (FullAdLoader.logEnabled) {
                            Log.d("AdSdk-WaterFall-Full", "onResume: Resuming full ad activities");
                        }
                        fullLoader.paused = false;
                    }
                    NativeAdLoader nativeLoader = waterfallState.nativeAdLoader;
                    if (nativeLoader != null) {
                        if (NativeAdLoader.logEnabled) {
                            Log.d("AdSdk-WaterFall-Native", "NativeAd onResume called");
                        }
                        // Reset the pause flag
                        if (nativeLoader.paused) {
                            nativeLoader.paused = false;
                            if (NativeAdLoader.logEnabled) {
                                Log.d("AdSdk-WaterFall-Native", "Starting new ad load round after resume");
                            }
                        }
                    }
                    RewardedAdLoader rewardedLoader = waterfallState.rewardedAdLoader;
                    if (rewardedLoader != null) {
                        if (RewardedAdLoader.logEnabled) {
                            Log.d("AdSdk-WaterFall-Reward", "RewardedAd onResume called");
                        }
                        // Reset the pause flag
                        if (rewardedLoader.paused) {
                            rewardedLoader.paused = false;
                            if (RewardedAdLoader.logEnabled) {
                                Log.d("AdSdk-WaterFall-Reward", "Starting new ad load round after resume");
                            }
                            // A rewarded loader that had been paused triggers one reload through
                            // its own state reference, and the state-wide reloadAds below runs
                            // again regardless.
                            rewardedLoader.waterfallState.reloadAds();
                        }
                    }
                    // The open-ad loader has no pause flag to clear; it only logs.
                    if (waterfallState.openAdLoader != null) {
                        if (OpenAdLoader.logEnabled) {
                            Log.d("AdSdk-WaterFall-Open", "OpenAd onResume called");
                        }
                    }

                    BannerAdLoader bannerAdView = waterfallState.bannerAdLoader;
                    if (bannerAdView != null) {
                        // Re-enable banner status check
                        bannerAdView.resumeStatusCheck();
                    }
                    // Reload ads that were blocked by pause
                    waterfallState.reloadAds();
                }
            }
        }
    }

    /**
     * Sets pause flags on the state and on the full, native and rewarded loaders, so no new load
     * rounds start; stops all Firebase traces when a full loader exists, and suspends the banner
     * status check.
     */
    public void onPause() {
        if (waterfallState != null) {
            if (adsInitialized) {
                Log.d("AdSdk-WaterFall-Helper", "onPause: Pausing all ad activities");
                waterfallState.paused = true;
                FullAdLoader fullLoader = waterfallState.fullAdLoader;
                if (fullLoader != null) {
                    if (FullAdLoader.logEnabled) {
                        Log.d("AdSdk-WaterFall-Full", "onPause: Pausing full ad activities");
                    }
                    fullLoader.paused = true;
                    if (FullAdLoader.logEnabled) {
                        Log.d("AdSdk-WaterFall-Full", "Canceling current firebase traces");
                    }
                    FirebaseSdk.stopAllTraces();
                }
                NativeAdLoader nativeLoader = waterfallState.nativeAdLoader;
                if (nativeLoader != null) {
                    if (NativeAdLoader.logEnabled) {
                        Log.d("AdSdk-WaterFall-Native", "NativeAd onPause called");
                    }
                    // Set the paused flag to prevent new ad load rounds
                    nativeLoader.paused = true;
                }
                RewardedAdLoader rewardedLoader = waterfallState.rewardedAdLoader;
                if (rewardedLoader != null) {
                    if (RewardedAdLoader.logEnabled) {
                        Log.d("AdSdk-WaterFall-Reward", "RewardedAd onPause called");
                    }
                    // Set the paused flag to prevent new ad load rounds
                    rewardedLoader.paused = true;
                    if (RewardedAdLoader.logEnabled) {
                        Log.d("AdSdk-WaterFall-Reward", "RewardedAd loading canceled due to pause");
                    }
                }
                // Keep loaded open ad available for later showOpenAd() calls.
                if (waterfallState.openAdLoader != null) {
                    if (OpenAdLoader.logEnabled) {
                        Log.d("AdSdk-WaterFall-Open", "OpenAd onPause called, keeping ad view");
                    }
                }

                BannerAdLoader bannerAdView = waterfallState.bannerAdLoader;
                if (bannerAdView != null) {
                    // Disable banner status check
                    bannerAdView.pauseStatusCheck();
                }
                // Clearing these flags makes isOpenAdLoading and isRewardAdLoading report false
                // while the app is paused.
                waterfallState.openAdLoading.set(false);
                waterfallState.rewardAdLoading.set(false);
                // Remember the pause so onResume resumes ad activities
                paused = true;
            }
        }
    }

    // Load methods
    @Override
    public void loadBannerAd() {
        if (waterfallState != null) {
            BannerAdLoader bannerLoader = waterfallState.bannerAdLoader;
            if (bannerLoader != null && bannerLoader.loading) {
                Log.d("AdSDK-AdmobManager-WF", "loadBannerAd: native banner is loading, skipping.");
            } else {
                waterfallState.requestAd(4);
            }
        }
    }

    @Override
    public void loadRewardAd() {
        if (waterfallState != null) {
            waterfallState.loadAd(3);
        }
    }

    @Override
    public void loadFullAd() {
        if (waterfallState != null) {
            if (!getRemoveAdMode()) {
                // Preload the last (fallback) interstitial of the waterfall once, if allowed.
                FallbackPreloader fbp = fallbackPreloader;
                if (fbp != null) {
                    if (!fbp.triggered.compareAndSet(false, true)) {
                        if (fbp.alreadyTriggeredReported.compareAndSet(false, true)) {
                            // The reported position is the index of the last full-ad config: four
                            // configs give 3, and an empty list or a missing state gives -1.
                            int fallbackPosition = -1;
                            WaterfallAdState state = fbp.waterfallState;
                            if (state != null) {
                                List<FallbackAdConfig> fallbackAdList = state.getFullAdConfigs();
                                if (!fallbackAdList.isEmpty()) {
                                    fallbackPosition = fallbackAdList.size() - 1;
                                }
                            }
                            FallbackPreloader.reportSkipped(fallbackPosition, "already_triggered");
                        }
                    } else if (fbp.waterfallState == null) {
                        int fallbackPosition = -1;
                        if (FallbackPreloader.logEnabled) {
                            Log.d("AdSdk-FallbackPreload", "tryPreloadIfNeeded: FAILED, reason=helper_unavailable, fallbackPosition=" + fallbackPosition);
                        }
                        FallbackPreloader.reportStatus("FAILED", "helper_unavailable", fallbackPosition);
                    } else if (!FirebaseManager.getBooleanRemoteConfig("fallback_ad_preload_enabled")) {
                        List<FallbackAdConfig> fallbackAdList = fbp.waterfallState.getFullAdConfigs();
                        int fallbackPosition = fallbackAdList.isEmpty() ? -1 : (fallbackAdList.size() - 1);
                        FallbackPreloader.reportSkipped(fallbackPosition, "disabled");
                    } else if (fbp.waterfallState.getCachedAdCount(1) > 0) {
                        List<FallbackAdConfig> fallbackAdList = fbp.waterfallState.getFullAdConfigs();
                        int fallbackPosition = fallbackAdList.isEmpty() ? -1 : (fallbackAdList.size() - 1);
                        FallbackPreloader.reportSkipped(fallbackPosition, "cache_not_empty");
                    } else {
                        List<FallbackAdConfig> fallbackAdList = fbp.waterfallState.getFullAdConfigs();
                        int fallbackPosition = fallbackAdList.isEmpty() ? -1 : (fallbackAdList.size() - 1);
                        if (FallbackPreloader.logEnabled) {
                            Log.d("AdSdk-FallbackPreload", "tryPreloadIfNeeded: TRIGGERED, fallbackPosition=" + fallbackPosition);
                        }
                        FallbackPreloader.reportStatus("TRIGGERED", null, fallbackPosition);
                        WaterfallAdState s = fbp.waterfallState;
                        PreloadCallback callback = new PreloadCallback(fbp);
                        List<FallbackAdConfig> list = s.getFullAdConfigs();
                        if (list.isEmpty()) {
                            if (WaterfallAdState.logEnabled) {
                                Log.d("AdSdk-WaterFall-Helper", "preloadFallbackFullAdOnce: full ad list is empty.");
                            }
                            callback.onFailed(-1, "invalid_config");
                        } else {
                            // The fallback must be the last config in the list and of type 1; a
                            // null entry, another type, a missing full loader or two or more
                            // cached full ads each report failure to PreloadCallback instead of
                            // loading.
                            int position = list.size() - 1;
                            FallbackAdConfig config = list.get(position);
                            if (config == null) {
                                callback.onFailed(position, "invalid_config");
                            } else if (config.adType != 1) {
                                if (WaterfallAdState.logEnabled) {
                                    Log.w("AdSdk-WaterFall-Helper", "preloadFallbackFullAdOnce: fallback ad type "
                                            + config.adType + " is not interstitial at position=" + position);
                                }
                                callback.onFailed(position, "invalid_config");
                            } else if (s.fullAdLoader == null) {
                                callback.onFailed(position, "full_lib_unavailable");
                            } else if (s.getCachedAdCount(1) >= 2) {
                                callback.onFailed(position, "cache_full");
                            } else {
                                if (WaterfallAdState.logEnabled) {
                                    Log.d("AdSdk-WaterFall-Helper", "preloadFallbackFullAdOnce: trigger sidecar preload,"
                                            + " fallbackPosition=" + position + ", adIndex=" + config.adIndex);
                                }
                                FullAdLoader loader = s.fullAdLoader;
                                // Loads the fallback config with its own adIndex and position;
                                // PreloadCallback receives the result, and true is passed where
                                // the regular path is not shown to pass it.
                                loader.load(config, config.adIndex, null, true, position, callback);
                            }
                        }
                    }
                }
            }
            // The normal full-ad waterfall load always runs, whether or not the fallback preload
            // was attempted.
            waterfallState.loadAd(1);
        }
    }

    @Override
    public void loadOpenAd() {
        // Open ads are type-2 native wrappers that land in fullAdQueue, so there is no separate
        // open-ad load.
        Log.d("AdSDK-AdmobManager-WF", "loadOpenAd: In custom waterfall ad implementation, native ad is used as the open ad.");
    }

    @Deprecated
    public void loadNextAd() {
        Log.e("AdSDK-AdmobManager-WF", "getNextAdToLoad is not used in Admob Waterfall adapter.");
    }

    // Show Methods
    @Override
    public void showRewardAd() {
        // Compares the head priorities of the full and rewarded queues, counting an empty queue as
        // 0, and polls from the higher one, with ties going to rewarded: a full head of 5 against
        // a rewarded head of 3 shows the full ad in the reward slot, while 3 against 3 shows the
        // rewarded ad.
        if (waterfallState != null) {
            AdWrapper fullWrapper = waterfallState.fullAdQueue.peek();
            AdWrapper rewardedWrapper = waterfallState.rewardedAdQueue.peek();
            AdWrapper adWrapper;
            int fullPriority = fullWrapper == null ? 0 : fullWrapper.priority;
            int rewardPriority = rewardedWrapper == null ? 0 : rewardedWrapper.priority;
            if (fullPriority > rewardPriority) {
                adWrapper = waterfallState.fullAdQueue.poll();
                if (WaterfallAdState.logEnabled && adWrapper == null) {
                    Log.d("AdSdk-WaterFall-Helper", "getNextFullAdWrapper: Queue empty, return null.");
                }
            } else {
                adWrapper = waterfallState.rewardedAdQueue.poll();
                if (WaterfallAdState.logEnabled && adWrapper == null) {
                    Log.d("AdSdk-WaterFall-Helper", "getRewardedAdWrapper: Queue empty, return null.");
                }
            }
            // When neither queue yields a wrapper, loading is restarted and the caller gets a
            // canceled callback at once, rather than waiting.
            if (adWrapper == null) {
                if (WaterfallAdState.logEnabled) {
                    Log.d("AdSdk-WaterFall-Helper", "showRewardedAd: No ads available for display.");
                }
                waterfallState.reloadAds();
                AdSdk.onRewardAdCanceled();
            }else {
                // Dispatches on the wrapper's ad type; full and native wrappers are shown with the
                // flag true here, where showFullAd passes false.
                switch (adWrapper.adType) {
                    case 1:
                        FullAdLoader fullLoader = waterfallState.fullAdLoader;
                        if (fullLoader != null) {
                            fullLoader.showAd(adWrapper, true);
                        }
                        break;
                    case 3:
                        RewardedAdLoader rewardedLoader = waterfallState.rewardedAdLoader;
                        if (rewardedLoader != null) {
                            rewardedLoader.showAd(adWrapper);
                        }
                        break;
                    case 2:
                        NativeAdLoader nativeLoader = waterfallState.nativeAdLoader;
                        if (nativeLoader != null) {
                            nativeLoader.showAd(adWrapper, true);
                        }
                        break;
                    // An unknown type still counts as consumed, since it was already polled, and
                    // the caller is told the reward was canceled.
                    default:
                        Log.w("AdSdk-WaterFall-Helper", "showFullAd: Unsupported ad type: " + adWrapper.adType);
                        AdSdk.onRewardAdCanceled();
                        break;
                }
            }
        }
    }

    @Override
    public void showFullAd() {
        if (waterfallState != null) {
            Log.d("AdSdk-WaterFall-Helper", "showFullAd: start to show full ad.");
            if (waterfallState.adManager.getRemoveAdMode()) {
                if (WaterfallAdState.logEnabled) {
                    Log.d("AdSdk-WaterFall-Helper", "showFullAd: Ad removal mode active, skipping ad display.");
                }
                AdSdk.onFullAdClosed(-1);
            } else {
                AdWrapper adWrapper = waterfallState.fullAdQueue.poll();
                if (WaterfallAdState.logEnabled && adWrapper == null) {
                    Log.d("AdSdk-WaterFall-Helper", "getNextFullAdWrapper: Queue empty, return null.");
                }
                if (adWrapper == null) {
                    if (WaterfallAdState.logEnabled) {
                        Log.d("AdSdk-WaterFall-Helper", "showFullAd: No ads available for display.");
                    }
                    waterfallState.reloadAds();
                    AdSdk.onFullAdClosed(-1);
                } else {
                    // Only types 1 and 2 are shown from fullAdQueue; any other type polled here is
                    // dropped and reported as closed with -1.
                    switch (adWrapper.adType) {
                        case 1:
                            FullAdLoader fullLoader = waterfallState.fullAdLoader;
                            if (fullLoader != null) {
                                fullLoader.showAd(adWrapper, false);
                            }
                            break;
                        case 2:
                            NativeAdLoader nativeLoader = waterfallState.nativeAdLoader;
                            if (nativeLoader != null) {
                                nativeLoader.showAd(adWrapper, false);
                            }
                            break;
                        default:
                            Log.w("AdSdk-WaterFall-Helper", "showFullAd: Unsupported ad type: " + adWrapper.adType);
                            AdSdk.onFullAdClosed(-1);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void showOpenAd() {
        if (waterfallState != null) {
            ArrayList<AdWrapper> futureAds = new ArrayList<>();
            AdWrapper bestOpenWrapper = null;
            synchronized (waterfallState.fullAdQueue) {
                int size = waterfallState.fullAdQueue.size();
                // The loop runs over the size captured at the start, so wrappers added to the
                // queue meanwhile are not scanned; for example, [full p5, native p2, native p4]
                // yields native p4 and re-adds full p5 and native p2.
                for (int i = 0; i < size; i++) {
                    AdWrapper wrapper = waterfallState.fullAdQueue.poll();
                    if (wrapper == null) {
                        continue;
                    }
                    if (wrapper.adType != 2) {
                        futureAds.add(wrapper);
                        continue;
                    }
                    // A strict comparison keeps the earlier wrapper on equal priority, and the one
                    // it replaces goes back onto the queue.
                    if (bestOpenWrapper == null || wrapper.priority > bestOpenWrapper.priority) {
                        if (bestOpenWrapper != null) {
                            futureAds.add(bestOpenWrapper);
                        }
                        bestOpenWrapper = wrapper;
                    } else {
                        futureAds.add(wrapper);
                    }
                }
                waterfallState.fullAdQueue.addAll(futureAds);
            }
            // With no type-2 wrapper, loading is restarted and onOpenAdClosed is reported so the
            // caller does not wait.
            if (bestOpenWrapper == null) {
                if (WaterfallAdState.logEnabled) {
                    Log.d("AdSdk-WaterFall-Helper", "showOpenAd: No ads available for display.");
                }
                waterfallState.reloadAds();
                AdSdk.onOpenAdClosed();
            } else {
                OpenAdLoader openLoader = waterfallState.openAdLoader;
                if (openLoader != null) {
                    openLoader.showAd(bestOpenWrapper);
                }
            }
        }
    }

    // Set remove ad mode on/off, the default is off.
    @Override
    public void setRemoveAdMode(boolean removeAdMode) {
        if (removeAdMode && waterfallState != null) {
            Runnable runnable = this::clearBannerForRemoveMode;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else if (activity != null) {
                activity.runOnUiThread(runnable);
            } else {
                Log.e("AdSDK-AdmobManager-WF", "runOnMainThread: Activity is null.");
            }
        }
        BaseSdk.setBoolForKey("Remove_Ad_Mode", removeAdMode);
    }

    /**
     * The flag is inverted because the Mobile Ads call takes a muted value; the call is posted to
     * the UI thread.
     */
    public void setAdmobVolumeEnable(boolean ifEnable) {
        if (activity == null) return;
        activity.runOnUiThread(() -> MobileAds.setAppMuted(!ifEnable));
    }

    @Override
    public boolean getRemoveAdMode() {
        // Reads the same key that setRemoveAdMode writes, defaulting to off when nothing has been
        // stored.
        return BaseSdk.getBoolForKey("Remove_Ad_Mode", false);
    }

    @Override
    public float getBannerAdHeight() {
        float adHeight = 0;
        if (waterfallState != null) {
            BannerAdLoader bannerLoader = waterfallState.bannerAdLoader;
            if (bannerLoader != null) {
                adHeight = bannerLoader.adHeight;
            }
        }
        return adHeight;
    }

    @Override
    public float getBannerAdHeightWithScale() {
        float adHeight = 0;
        if (waterfallState != null) {
            BannerAdLoader bannerLoader = waterfallState.bannerAdLoader;
            if (bannerLoader != null) {
                adHeight = bannerLoader.scaledAdHeight;
            }
        }
        return adHeight;
    }

    @Override
    public boolean isBannerLoaded() {
        boolean bannerLoaded = false;
        if (waterfallState != null) {
            BannerAdLoader bannerLoader = waterfallState.bannerAdLoader;
            if (bannerLoader != null) {
                bannerLoaded = bannerLoader.loaded || bannerLoader.bannerAdView != null || bannerLoader.nativeAdView != null;
            }
        }
        return bannerLoaded;
    }

    @Override
    public boolean isBannerAdVisible() {
        boolean bannerVisible = false;
        if (waterfallState != null) {
            BannerAdLoader bannerLoader = waterfallState.bannerAdLoader;
            if (bannerLoader != null) {
                bannerVisible = bannerLoader.visible;
            }
        }
        return bannerVisible;
    }

    // This ad type is not used in Admob Waterfall adapter.
    public boolean isBannerAdLoading() {
        Log.e("AdSDK-AdmobManager-WF", "isBannerAdLoading is not used in Admob Waterfall Adapter.");
        return false;
    }

    @Override
    public boolean isRewardAdLoaded() {
        boolean rewardLoaded = false;
        if (waterfallState != null) {
            boolean noReward = waterfallState.rewardedAdQueue.isEmpty();
            boolean noFull = waterfallState.fullAdQueue.isEmpty();
            if (WaterfallAdState.logEnabled) {
                Log.d("AdSdk-WaterFall-Helper", "hasRewardedAd: Ad availability is " + (!noReward || !noFull));
            }
            if (!noReward || !noFull) {
                rewardLoaded = true;
            }
        }
        return rewardLoaded;
    }

    /**
     * Reflects the state's atomic flag, which onPause resets to false.
     */
    public boolean isRewardAdLoading() {
        boolean rewardLoading = false;
        if (waterfallState != null) {
            if (waterfallState.rewardAdLoading != null && waterfallState.rewardAdLoading.get()) {
                rewardLoading = true;
            }
        }
        return rewardLoading;
    }

    @Override
    public boolean isFullAdLoaded() {
        boolean fullLoaded = false;
        if (waterfallState != null) {
            boolean noFull = waterfallState.fullAdQueue.isEmpty();
            fullLoaded = !noFull;
            if (WaterfallAdState.logEnabled) {
                Log.d("AdSdk-WaterFall-Helper", "hasFullAd: Ad availability is " + fullLoaded);
            }
            if (noFull) {
                waterfallState.reloadAds();
            }
        }
        return fullLoaded;
    }

    /**
     * Computes the same thing as isFullAdLoaded, queue non-empty, including the reload side effect
     * when the queue is empty.
     */
    public boolean isFullAdLoading() {
        boolean fullLoading = false;
        if (waterfallState != null) {
            boolean noFull = waterfallState.fullAdQueue.isEmpty();
            fullLoading = !noFull;
            if (WaterfallAdState.logEnabled) {
                Log.d("AdSdk-WaterFall-Helper", "hasFullAd: Ad availability is " + fullLoading);
            }
            if (noFull) {
                waterfallState.reloadAds();
            }
        }
        return fullLoading;
    }

    @Override
    public boolean isOpenAdLoaded() {
        boolean openLoaded = false;
        if (waterfallState != null) {
            for (AdWrapper item : waterfallState.fullAdQueue) {
                if (item.adType == 2) {
                    openLoaded = true;
                    break;
                }
            }
        }
        return openLoaded;
    }

    /**
     * Reads the state's atomic flag, which onPause clears.
     */
    public boolean isOpenAdLoading() {
        boolean openLoading = false;
        if (waterfallState != null && waterfallState.openAdLoading != null) {
            openLoading = waterfallState.openAdLoading.get();
        }
        return openLoading;
    }

    public String RewardAdId() {
        // Returns the reward id that initManager chose by device memory.
        return rewardAdId;
    }

    public String FullAdId() {
        // Returns the full id that initManager chose by device memory.
        return fullAdId;
    }

    //This ad type is not used in Admob Waterfall adapter.
    public String OpenAdId() {
        // Always returns an empty string, even though initManager sets the openAdId field.
        Log.e("AdSDK-AdmobManager-WF", "OpenAdId is not used in Admob Waterfall Adapter.");
        return "";
    }

    public String BannerAdId() {
        return bannerAdId;
    }

    @Override
    public boolean hasInitedAds() {
        // Becomes true only after the asynchronous Mobile Ads callback, not when initAds returns.
        return adsInitialized;
    }

    public String getDeviceBrand() {
        // Lower-cased so it can be compared with the lower-case literal in isChromeBook.
        String deviceBrand = Build.BRAND.toLowerCase();
        Log.d("AdSDK-AdmobManager-WF", "getDeviceBrand: " + deviceBrand);
        return deviceBrand;
    }

    public String getDeviceManufacturer() {
        // Lower-cased for the same comparison in isChromeBook.
        String deviceManufacturer = Build.MANUFACTURER.toLowerCase();
        Log.d("AdSDK-AdmobManager-WF", "getDeviceManufacturer:" + deviceManufacturer);
        return deviceManufacturer;
    }

    @Override
    public void setWinWidth(final int winWidth) {
        if (waterfallState == null) {
            return;
        }
        BannerAdLoader bannerAdLoader = waterfallState.bannerAdLoader;
        if (bannerAdLoader == null) {
            return;
        }
        bannerAdLoader.winWidth = winWidth;
        // Scale is the banner's pixel width divided by the window width; for example, a 1080-pixel
        // banner and winWidth 720 give 1.5, and a winWidth of 0 gives Infinity after the float
        // cast.
        bannerAdLoader.scale = (float) bannerAdLoader.adSize.getWidthInPixels(bannerAdLoader.context) / bannerAdLoader.winWidth;
    }

    @Override
    public void showBannerAd(boolean isBottom) {
        if (waterfallState != null) {
            Runnable runnable = () -> this.applyBannerVisibility(isBottom);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else if (activity != null) {
                activity.runOnUiThread(runnable);
            } else {
                Log.e("AdSDK-AdmobManager-WF", "runOnMainThread: Activity is null.");
            }
        }
    }

    @Override
    public void removeBannerAd() {
        // Runs the banner removal directly on the main thread, or posts it there from another
        // thread; without an activity it only logs an error.
        if (waterfallState != null) {
            Runnable runnable = this::clearBannerInternal;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else if (activity != null) {
                activity.runOnUiThread(runnable);
            } else {
                Log.e("AdSDK-AdmobManager-WF", "runOnMainThread: Activity is null.");
            }
        }
    }

    /**
     * Runs on the main thread; a missing loader counts as invisible, so a hide request is skipped
     * and a show request does nothing.
     */
    public final void applyBannerVisibility(boolean isBottom) {
        BannerAdLoader bannerLoader = waterfallState.bannerAdLoader;
        boolean isVisible = bannerLoader != null && bannerLoader.visible;
        if (isVisible == isBottom) {
            Log.d("AdSDK-AdmobManager-WF", "showBannerAd: banner ad is already " + (isBottom ? "visible" : "invisible") + ", skipping.");
            return;
        }
        if (bannerLoader != null) {
            bannerLoader.setVisible(isBottom);
        }
    }

    public final void clearBannerInternal() {
        // Has no null check on waterfallState, so it relies on the check in removeBannerAd before
        // it is scheduled.
        BannerAdLoader bannerLoader = waterfallState.bannerAdLoader;
        if (bannerLoader != null) bannerLoader.remove();
    }

    public final void clearBannerForRemoveMode() {
        // Does the same as clearBannerInternal, and relies on the null check in setRemoveAdMode.
        BannerAdLoader bannerLoader = waterfallState.bannerAdLoader;
        if (bannerLoader != null) bannerLoader.remove();
    }

    // Verify device is a Chromebook
    public boolean isChromeBook() {
        // Needs brand and manufacturer both to be "google" and a screen diagonal of at least 11
        // inches.
        return getDeviceBrand().equals("google") && getDeviceManufacturer().equals("google") && isPad();
    }

    // Verify device is a tablet
    public boolean isPad() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Converts pixels to inches per axis with the dpi values and takes the hypotenuse; for
        // example, 2560x1600 at 300 dpi gives about 8.53 by 5.33 inches, so a diagonal of about
        // 10.06, which is below 11.
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        double screenDiagonal = Math.sqrt(x + y);
        Log.d("AdSDK-AdmobManager-WF", "screenInches: " + screenDiagonal);
        return screenDiagonal >= 11;
    }


    public boolean isConnectNetwork() {
        // Returns true only when an active network exists and reports itself available; requires a
        // non-null activity.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isNetworkReady = false;
        if (cm.getActiveNetworkInfo() != null) {
            isNetworkReady = cm.getActiveNetworkInfo().isAvailable();
            Log.d("AdSDK-AdmobManager-WF", "isConnectNetwork: network is connected");
        } else {
            Log.d("AdSDK-AdmobManager-WF", "isConnectNetwork: network is not connected");
        }
        return isNetworkReady;
    }

    public final void trackFirstDayUserAdShow() {
        // Once this instance has decided the user is not on the first day, it returns at once for
        // its whole lifetime, without re-checking.
        if (firstDayUserCache != null && !firstDayUserCache) return;

        long currentTime = System.currentTimeMillis();
        boolean firstLaunchOnCurrentUtcDay;
        // Recomputes when nothing is cached or the last check was on another UTC day, so the true
        // case expires at midnight UTC.
        if (firstDayUserCache == null || !isSameUtcDay(firstDayCheckTime, currentTime)) {
            long firstLaunchTime = BaseSdk.getLongForKey("first_launch_time", 0L);
            // A stored 0 means no first launch was recorded yet, so the current time becomes the
            // first launch and this show counts.
            if (firstLaunchTime == 0L) {
                BaseSdk.setLongForKey("first_launch_time", currentTime);
                Log.d("AdSDK-AdmobManager-WF", "isFirstDayUser: First launch detected, recording current time: " + currentTime);
                firstLaunchOnCurrentUtcDay = true;
            } else {
                // First day means the same UTC calendar day, not 24 hours: a first launch at 23:50
                // UTC is no longer the first day at 00:10 UTC.
                firstLaunchOnCurrentUtcDay = isSameUtcDay(firstLaunchTime, currentTime);
                if (BaseSdk.isNeedShowLog()) {
                    Log.d("AdSDK-AdmobManager-WF", String.format("isFirstDayUser: First launch: %d, Current: %d, Is first day: %b",
                            firstLaunchTime, currentTime, firstLaunchOnCurrentUtcDay));
                }
            }
            firstDayUserCache = firstLaunchOnCurrentUtcDay;
            firstDayCheckTime = currentTime;
        }

        if (!firstDayUserCache) return;

        // The counter is persisted, so it keeps growing across restarts within the first day.
        int adShowCount = BaseSdk.getIntegerForKey("first_day_ad_count", 0);
        adShowCount++;
        BaseSdk.setIntegerForKey("first_day_ad_count", adShowCount);
        Log.d("AdSDK-AdmobManager-WF", "handleFirstDayUserAdShow: First day user ad count updated to: " + adShowCount);

        // Only exact matches fire, so each event fires once: shows 1, 3 and 5 send events, and
        // shows 2, 4 and 6 onward send nothing.
        for (int i = 0; i < adShowCounts.length; i++) {
            if (adShowCount == adShowCounts[i]) {
                AttrSdk.trackEvent(adShowEventNames[i]);
                Log.d("AdSDK-AdmobManager-WF", "handleFirstDayUserAdShow: First day user ad show event tracked: " + adShowEventNames[i]);
                break;
            }
        }
    }

    /**
     * Compares year, month and day of month in UTC, so the result does not depend on the device's
     * time zone.
     */
    public static boolean isSameUtcDay(long firstTimeMillis, long secondTimeMillis) {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        Calendar firstTime = Calendar.getInstance(utc);
        firstTime.setTimeInMillis(firstTimeMillis);

        Calendar secondTime = Calendar.getInstance(utc);
        secondTime.setTimeInMillis(secondTimeMillis);

        return firstTime.get(Calendar.YEAR) == secondTime.get(Calendar.YEAR)
                && firstTime.get(Calendar.MONTH) == secondTime.get(Calendar.MONTH)
                && firstTime.get(Calendar.DAY_OF_MONTH) == secondTime.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the MD5 of the string's bytes in the platform default charset as 32 upper-case hex
     * characters; it returns an empty string when MD5 is unavailable.
     */
    public static String md5Hex(String src) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : md.digest()) {
                // Bytes are signed, so adding 256 maps a negative value into 0 to 255; for
                // example, -15 becomes 241, which is written as "F1".
                int i = b;
                if (i < 0) {
                    i += 256;
                }
                // Pads values below 16 with a leading zero so each byte takes two characters; for
                // example, 10 becomes "0A".
                if (i < 16) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(Integer.toHexString(i));
            }
            return stringBuilder.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
