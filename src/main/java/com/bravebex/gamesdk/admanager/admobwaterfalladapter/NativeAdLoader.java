package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bravebex.gamesdk.core.ad.AdSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import game.cards.solitaire.klondike.fish.R;

/**
 * Loads native ads into the full queue as type-2 wrappers and shows one full-screen in
 * NativeFullView, as a full ad or in place of a rewarded ad.
 */
public class NativeAdLoader {
    private static final String TAG = "AdSdk-WaterFall-Native";
    public static boolean logEnabled = false;

    public final WaterfallAdState waterfallState;
    public boolean paused = false;
    /** What the native ad on screen reports of its impression and clicks, if one is shown. */
    Runnable onImpression;
    Runnable onClick;

    public NativeAdLoader(WaterfallAdState waterfallState) {
        this.waterfallState = waterfallState;
    }

    /**
     * Loads the waterfall entry at position; a failure moves the round on to the next entry.
     */
    public void load(FallbackAdConfig config, int position) {
        new AdLoader.Builder(waterfallState.activity, config.adUnitId)
                .forNativeAd(nativeAd -> {
                    waterfallState.openAdLoading.set(false);
                    waterfallState.onFullAdLoaded(new AdWrapper(2, waterfallState.priorityOf(position), nativeAd, config.adUnitId));
                    AdSdk.onOpenAdLoaded();
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (logEnabled) {
                            Log.d(TAG, "onAdFailedToLoad: position=" + position + ", " + loadAdError);
                        }
                        waterfallState.openAdLoading.set(false);
                        AdSdk.onOpenAdLoadFailed(loadAdError.getCode());
                        waterfallState.loadFullAt(position + 1, loadAdError.getCode());
                    }

                    @Override
                    public void onAdImpression() {
                        if (onImpression != null) {
                            onImpression.run();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (onClick != null) {
                            onClick.run();
                        }
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the native ad full-screen. asReward means it stands in for a rewarded ad: closing it is
     * a viewed reward.
     */
    public void showAd(AdWrapper wrapper, boolean asReward) {
        NativeAd nativeAd = (NativeAd) wrapper.ad;
        String usedAs = asReward ? "rewarded" : "interstitial";
        NativeFullView view = (NativeFullView) showFullScreen(waterfallState.activity, R.layout.native_full_view, () -> {
            nativeAd.destroy();
            waterfallState.onShownAdClosed(wrapper, asReward);
        });
        onImpression = () -> waterfallState.onShownAdImpression(asReward);
        onClick = () -> WaterfallAdState.onShownAdClicked(asReward);
        nativeAd.setOnPaidEventListener(adValue -> WaterfallAdState.reportPaidEvent(adValue, "native", usedAs, wrapper.adUnitId));
        view.setNativeAd(nativeAd);
    }

    /**
     * Inflates the ad's layout over the activity with a close button at its top right; onClose runs
     * once the button has taken the ad off the screen.
     */
    static FrameLayout showFullScreen(Activity activity, int layoutResId, Runnable onClose) {
        FrameLayout view = (FrameLayout) activity.getLayoutInflater().inflate(layoutResId, null);
        Button close = new Button(activity);
        close.setId(R.id.ad_close);
        close.setText(R.string.ad_close);
        close.setOnClickListener(v -> {
            ((ViewGroup) view.getParent()).removeView(view);
            onClose.run();
        });
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
