/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a native ad and its assets. The ad
 * records its impression and paid value (a flat estimated 0.001 USD, as there is no auction) once
 * a NativeAdView is given it, and a click when its call to action is tapped.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Double getStarRating();

    public abstract String getStore();

    public abstract String getAdvertiser();

    public abstract Image getIcon();

    public abstract MediaContent getMediaContent();

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    public abstract void destroy();

    /** Called by NativeAdView when it shows this ad, and when its call to action is tapped. */
    void recordImpression() {
    }

    void performClick() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    /** The ad that AdLoader delivers. */
    public static class Loaded extends NativeAd {
        private final String headline;
        private final String body;
        private final String callToAction;
        private final Double starRating;
        private final String store;
        private final String advertiser;
        private final Image icon;
        private final MediaContent mediaContent;
        private final AdListener adListener;
        private OnPaidEventListener onPaidEventListener;
        private boolean impressionRecorded = false;

        public Loaded(String headline, String body, String callToAction, Double starRating, String store,
                      String advertiser, Drawable icon, MediaContent mediaContent, AdListener adListener) {
            this.headline = headline;
            this.body = body;
            this.callToAction = callToAction;
            this.starRating = starRating;
            this.store = store;
            this.advertiser = advertiser;
            this.icon = icon == null ? null : new Image() {
                @Override
                public Drawable getDrawable() {
                    return icon;
                }
            };
            this.mediaContent = mediaContent;
            this.adListener = adListener;
        }

        public String getHeadline() { return headline; }
        public String getBody() { return body; }
        public String getCallToAction() { return callToAction; }
        public Double getStarRating() { return starRating; }
        public String getStore() { return store; }
        public String getAdvertiser() { return advertiser; }
        public Image getIcon() { return icon; }
        public MediaContent getMediaContent() { return mediaContent; }

        public void setOnPaidEventListener(OnPaidEventListener listener) {
            onPaidEventListener = listener;
        }

        public void destroy() {
            onPaidEventListener = null;
        }

        @Override
        void recordImpression() {
            if (impressionRecorded) {
                return;
            }
            impressionRecorded = true;
            adListener.onAdImpression();
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", 1000));
            }
        }

        @Override
        void performClick() {
            adListener.onAdClicked();
        }
    }
}
