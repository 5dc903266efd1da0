package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

/**
 * A loaded ad waiting in a queue: the ad itself, its type (1 interstitial, 2 native, 3 rewarded)
 * and its priority (higher is shown first).
 */
public class AdWrapper {
    public final int adType;
    public final int priority;
    public final Object ad;
    public final String adUnitId;

    public AdWrapper(int adType, int priority, Object ad, String adUnitId) {
        this.adType = adType;
        this.priority = priority;
        this.ad = ad;
        this.adUnitId = adUnitId;
    }
}
