package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

/**
 * One entry of the full-ad waterfall: the ad type (1 interstitial, 2 native), its index in the
 * waterfall and its ad unit id.
 */
public class FallbackAdConfig {
    public final int adType;
    public final int adIndex;
    public final String adUnitId;

    public FallbackAdConfig(int adType, int adIndex, String adUnitId) {
        this.adType = adType;
        this.adIndex = adIndex;
        this.adUnitId = adUnitId;
    }
}
