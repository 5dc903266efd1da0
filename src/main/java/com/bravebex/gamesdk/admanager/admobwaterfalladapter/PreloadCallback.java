package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

/**
 * Receives the outcome of the fallback preload and reports it as the preloader's status.
 */
public class PreloadCallback {
    public final FallbackPreloader preloader;

    public PreloadCallback(FallbackPreloader preloader) {
        this.preloader = preloader;
    }

    public void onLoaded(int position) {
        FallbackPreloader.reportStatus("LOADED", null, position);
    }

    public void onFailed(int position, String reason) {
        FallbackPreloader.reportStatus("FAILED", reason, position);
    }
}
