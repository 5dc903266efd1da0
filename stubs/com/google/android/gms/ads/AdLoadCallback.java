/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the load callback of an ad format.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
