/*
 * Requests interstitials for waterfall entries and wraps each loaded one as a type-1 AdWrapper
 * ranked by priorityOf(position). A regular load hands the wrapper to
 * WaterfallAdState.onFullAdLoaded, which queues it and ends the round. A regular failure calls
 * loadFullAt(position + 1), so the round walks down the waterfall. A sidecar load queues the
 * wrapper itself and reports to its PreloadCallback, leaving fullAdLoading alone. showAd attaches
 * paid-event and full-screen callbacks before showing, and routes impression, click and close
 * through the shared WaterfallAdState handlers.
 */
package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.util.Log;

import com.bravebex.gamesdk.core.ad.AdSdk;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads interstitials into the full queue and shows them, as interstitials or in place of a
 * rewarded ad.
 */
public class FullAdLoader {
    private static final String TAG = "AdSdk-WaterFall-Full";
    public static boolean logEnabled = false;

    public final WaterfallAdState waterfallState;
    public boolean paused = false;

    public FullAdLoader(WaterfallAdState waterfallState) {
        this.waterfallState = waterfallState;
    }

    /**
     * Loads the entry at position. A regular load reports to the waterfall round; a sidecar load
     * (the fallback preload) reports to its callback instead.
     */
    public void load(FallbackAdConfig config, int adIndex, Object reference, boolean sidecar, int position, PreloadCallback callback) {
        if (logEnabled) {
            Log.d(TAG, "load: position=" + position + ", adIndex=" + adIndex + ", sidecar=" + sidecar);
        }
        InterstitialAd.load(waterfallState.activity, config.adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // With three waterfall entries, position 0 gets priority 3 and the fallback at
                // position 2 gets 1, both below the rewarded priority of 4.
                AdWrapper wrapper = new AdWrapper(1, waterfallState.priorityOf(position), ad, config.adUnitId);
                if (sidecar) {
                    waterfallState.fullAdQueue.add(wrapper);
                    // callback is used only on the sidecar path; regular loads pass null and never
                    // reach it.
                    callback.onLoaded(position);
                    AdSdk.onFullAdLoaded();
                } else {
                    waterfallState.onFullAdLoaded(wrapper);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (logEnabled) {
                    Log.d(TAG, "onAdFailedToLoad: position=" + position + ", " + loadAdError);
                }
                if (sidecar) {
                    // A failure with code 3 is reported as reason "load_failed_3", and no further
                    // entry is tried.
                    callback.onFailed(position, "load_failed_" + loadAdError.getCode());
                } else {
                    // Past the last entry, loadFullAt ends the round with this code. For example,
                    // a failure at position 2 of three entries calls loadFullAt(3, code), which
                    // clears fullAdLoading and reports onFullAdLoadFailed(code).
                    waterfallState.loadFullAt(position + 1, loadAdError.getCode());
                }
            }
        });
    }

    /**
     * Shows the interstitial. asReward means it stands in for a rewarded ad and reports as one:
     * watching it to the end is a viewed reward.
     */
    public void showAd(AdWrapper wrapper, boolean asReward) {
        InterstitialAd ad = (InterstitialAd) wrapper.ad;
        // usedAs labels the paid event with what the ad stood in for; adFormat stays
        // "interstitial".
        String usedAs = asReward ? "rewarded" : "interstitial";
        ad.setOnPaidEventListener(adValue -> WaterfallAdState.reportPaidEvent(adValue, "interstitial", usedAs, wrapper.adUnitId));
        // The callbacks are set before show() so that no impression, click or close event is
        // missed.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdImpression() {
                waterfallState.onShownAdImpression(asReward);
            }

            @Override
            public void onAdClicked() {
                WaterfallAdState.onShownAdClicked(asReward);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // The shared handler reports a viewed reward when asReward, otherwise a full-ad
                // close with type 1, and then refills the queues.
                waterfallState.onShownAdClosed(wrapper, asReward);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.w(TAG, "onAdFailedToShowFullScreenContent: " + adError);
                if (asReward) {
                    AdSdk.onRewardAdCanceled();
                } else {
                    // -1 marks a close that never showed, apart from the ad types 1 and 2 that a
                    // real close reports.
                    AdSdk.onFullAdClosed(-1);
                }
                waterfallState.reloadAds();
            }
        });
        ad.show(waterfallState.activity);
    }
}
