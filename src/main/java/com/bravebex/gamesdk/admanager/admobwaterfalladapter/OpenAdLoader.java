package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import com.bravebex.gamesdk.core.ad.AdSdk;
import com.google.android.gms.ads.nativead.NativeAd;

import game.cards.solitaire.klondike.fish.R;

/**
 * Shows a queued native ad as the app-open ad, in NativeOpenView.
 */
public class OpenAdLoader {
    public static boolean logEnabled = false;

    public final WaterfallAdState waterfallState;

    public OpenAdLoader(WaterfallAdState waterfallState) {
        this.waterfallState = waterfallState;
    }

    public void showAd(AdWrapper wrapper) {
        NativeAd nativeAd = (NativeAd) wrapper.ad;
        NativeOpenView view = (NativeOpenView) NativeAdLoader.showFullScreen(waterfallState.activity, R.layout.native_open_view, () -> {
            nativeAd.destroy();
            AdSdk.onOpenAdClosed();
            waterfallState.reloadAds();
        });
        // The engine has no impression or click callback for the open ad; the shown ad counts.
        waterfallState.nativeAdLoader.onImpression = waterfallState.adManager::trackFirstDayUserAdShow;
        waterfallState.nativeAdLoader.onClick = null;
        nativeAd.setOnPaidEventListener(adValue -> WaterfallAdState.reportPaidEvent(adValue, "native", "open", wrapper.adUnitId));
        view.setNativeAd(nativeAd);
    }
}
