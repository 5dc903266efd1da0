/*
 * Builds one banner AdView per load, attaches it to the activity's content at bottom center, and
 * keeps it GONE until setVisible(true). Load, impression, click and paid events go to AdSdk and
 * reportPaidEvent. A new load removes the previous banner first, and a failed load removes its own
 * view. The loading, loaded and visible flags follow the current view, though remove() clears only
 * loaded and visible. pauseStatusCheck and resumeStatusCheck pass pause and resume on to the
 * AdView.
 */
package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravebex.gamesdk.core.ad.AdSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Loads the banner unit into an AdView placed at the bottom of the activity, hidden until shown.
 * Heights are in pixels; the scaled height is in the game's window units, from scale, the banner's
 * pixel width over the game's window width.
 */
public class BannerAdLoader {
    public final WaterfallAdState waterfallState;
    public final Context context;
    public final AdSize adSize = AdSize.BANNER;
    public boolean loading = false;
    public boolean loaded = false;
    public boolean visible = false;
    public AdView bannerAdView;
    /** A native banner; this loader loads the banner unit as an AdView, so it stays null. */
    public NativeBannerView nativeAdView;
    public float adHeight = 0;
    public float scaledAdHeight = 0;
    public int winWidth = 0;
    /**
     * Divides adHeight to give scaledAdHeight. For example, the 320 by 50 dp banner at density 3
     * is 150 pixels high, and with scale 1.5 that gives 100 window units.
     */
    public float scale = 1;

    public BannerAdLoader(WaterfallAdState waterfallState) {
        this.waterfallState = waterfallState;
        this.context = waterfallState.activity;
    }

    public void load(String adUnitId) {
        // The old banner is detached and destroyed first, so only the newest AdView from this
        // loader stays in the layout.
        if (bannerAdView != null) {
            remove();
        }
        loading = true;
        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(adSize);
        // GONE keeps the loaded banner off screen and out of the layout until setVisible(true).
        adView.setVisibility(View.GONE);
        adView.setOnPaidEventListener(adValue -> WaterfallAdState.reportPaidEvent(adValue, "banner", "banner", adUnitId));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loading = false;
                loaded = true;
                // The height comes from the fixed ad size and the context's density, not from
                // measuring the view.
                adHeight = adSize.getHeightInPixels(context);
                scaledAdHeight = adHeight / scale;
                AdSdk.onBannerAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loading = false;
                // The failed view is dropped, so bannerAdView is null and setVisible does nothing
                // until the next successful load.
                remove();
                AdSdk.onBannerAdLoadFailed(loadAdError.getCode());
            }

            @Override
            public void onAdImpression() {
                AdSdk.onBannerAdImpression("admob");
            }

            @Override
            public void onAdClicked() {
                AdSdk.onBannerAdClicked("admob");
            }
        });
        waterfallState.activity.addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // bannerAdView must point at this view so that remove() can detach and destroy it.
        bannerAdView = adView;
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void setVisible(boolean show) {
        if (bannerAdView == null) {
            return;
        }
        // visible is recorded even when no ad has loaded yet; the flag follows the request, not
        // the load.
        visible = show;
        bannerAdView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // Recomputed on show so that a scale set after the load still applies.
            scaledAdHeight = adHeight / scale;
            AdSdk.onBannerAdShown();
        }
    }

    /** Takes the banner off the screen and drops it. */
    public void remove() {
        if (bannerAdView != null) {
            ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
            bannerAdView.destroy();
            bannerAdView = null;
        }
        loaded = false;
        visible = false;
    }

    public void pauseStatusCheck() {
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
    }

    public void resumeStatusCheck() {
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }
}
