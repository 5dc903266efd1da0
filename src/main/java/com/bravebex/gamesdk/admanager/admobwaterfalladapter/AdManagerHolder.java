package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

/**
 * Holds the single AdmobWaterfallAdManager that AdManagerFactory loads through getInstance().
 */
public class AdManagerHolder {
    public static final AdmobWaterfallAdManager INSTANCE = new AdmobWaterfallAdManager();
}
