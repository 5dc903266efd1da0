/*
 * Loads one rewarded ad per call into rewardedAdQueue at rewardedPriority(). rewardAdLoading is
 * cleared on either outcome, so WaterfallAdState.loadAd can start another load. A load failure is
 * reported to AdSdk and is not retried here. showAd records in a one-element array whether the
 * reward listener ran, and the dismiss callback uses that to report a viewed or canceled reward. A
 * dismiss or a failure to show calls reloadAds to refill any empty queue.
 */
package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.util.Log;

import com.bravebex.gamesdk.core.ad.AdSdk;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Loads rewarded ads into the rewarded queue and shows them.
 */
public class RewardedAdLoader {
    private static final String TAG = "AdSdk-WaterFall-Reward";
    public static boolean logEnabled = false;

    public final WaterfallAdState waterfallState;
    public boolean paused = false;

    public RewardedAdLoader(WaterfallAdState waterfallState) {
        this.waterfallState = waterfallState;
    }

    public void load(String adUnitId) {
        RewardedAd.load(waterfallState.activity, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                // With three waterfall entries the priority is 4. The ad is queued before the flag
                // clears, so a reloadAds call in between sees the ad and starts no second load.
                waterfallState.rewardedAdQueue.add(new AdWrapper(3, waterfallState.rewardedPriority(), ad, adUnitId));
                waterfallState.rewardAdLoading.set(false);
                AdSdk.onRewardAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (logEnabled) {
                    Log.d(TAG, "onAdFailedToLoad: " + loadAdError);
                }
                // Clearing the flag on failure lets a later loadAd(3) try again; without it,
                // rewarded loading would stay blocked.
                waterfallState.rewardAdLoading.set(false);
                AdSdk.onRewardAdLoadFailed(loadAdError.getCode());
            }
        });
    }

    /**
     * Shows the rewarded ad; closing it after the reward is a viewed reward, closing it before is
     * a cancel.
     */
    public void showAd(AdWrapper wrapper) {
        RewardedAd ad = (RewardedAd) wrapper.ad;
        // An array lets the reward lambda given to show() set a flag that the dismiss callback
        // reads.
        boolean[] earned = {false};
        ad.setOnPaidEventListener(adValue -> WaterfallAdState.reportPaidEvent(adValue, "rewarded", "rewarded", wrapper.adUnitId));
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdImpression() {
                waterfallState.adManager.trackFirstDayUserAdShow();
                AdSdk.onRewardAdImpression("admob");
            }

            @Override
            public void onAdClicked() {
                AdSdk.onRewardAdClicked("admob");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // earned is true only if the reward listener passed to show() ran before the ad
                // was dismissed.
                if (earned[0]) {
                    AdSdk.onRewardAdViewed();
                } else {
                    AdSdk.onRewardAdCanceled();
                }
                waterfallState.reloadAds();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.w(TAG, "onAdFailedToShowFullScreenContent: " + adError);
                // An ad that failed to show counts as a canceled reward; no reward is reported.
                AdSdk.onRewardAdCanceled();
                waterfallState.reloadAds();
            }
        });
        // The listener only marks the reward as earned; reporting waits for the dismiss callback.
        ad.show(waterfallState.activity, rewardItem -> earned[0] = true);
    }
}
