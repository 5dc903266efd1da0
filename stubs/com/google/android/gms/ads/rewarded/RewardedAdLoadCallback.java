/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the rewarded load callback.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
