/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the listener of a custom-event
 * interstitial.
 */
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.AdError;

public interface CustomEventInterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);

    void onAdOpened();

    void onAdClosed();
}
