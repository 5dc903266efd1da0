/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a rewarded ad that an adapter loaded.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationRewardedAd {
    void showAd(Context context);
}
