/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the loader of native ads. A load
 * succeeds for any ad unit id and fails for an empty one, on the main thread. The ad is made from
 * the request: its texts name the ad unit, it has a rating, and its icon and main image are plain
 * solid shapes.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        onNativeAdLoadedListener = builder.onNativeAdLoadedListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        LoadAdError error = LoadAdError.forUnit(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                adListener.onAdFailedToLoad(error);
                return;
            }
            NativeAd ad = new NativeAd.Loaded("Ad " + adUnitId, "An ad served for " + adUnitId, "Install",
                    4.5, "Google Play", null, new ColorDrawable(Color.rgb(0x43, 0xA0, 0x47)),
                    new MediaContent(new ColorDrawable(Color.rgb(0x19, 0x76, 0xD2))), adListener);
            adListener.onAdLoaded();
            onNativeAdLoadedListener.onNativeAdLoaded(ad);
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            onNativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
