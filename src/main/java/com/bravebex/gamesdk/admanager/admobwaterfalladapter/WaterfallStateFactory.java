package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

/**
 * Holds the single WaterfallAdState that the ad manager sets up when ads are initialised.
 */
public class WaterfallStateFactory {
    public static final WaterfallAdState INSTANCE = new WaterfallAdState();
}
