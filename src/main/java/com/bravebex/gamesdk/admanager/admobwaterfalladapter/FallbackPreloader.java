package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The one-time preload of the waterfall's last (fallback) interstitial on the first full-ad load.
 * Each outcome is reported as a status under the tag AdSdk-FallbackPreload.
 */
public class FallbackPreloader {
    private static final String TAG = "AdSdk-FallbackPreload";
    public static boolean logEnabled = false;

    public final AtomicBoolean triggered = new AtomicBoolean(false);
    public final AtomicBoolean alreadyTriggeredReported = new AtomicBoolean(false);
    public final WaterfallAdState waterfallState;

    public FallbackPreloader(WaterfallAdState waterfallState) {
        this.waterfallState = waterfallState;
    }

    public static void reportSkipped(int fallbackPosition, String reason) {
        reportStatus("SKIPPED", reason, fallbackPosition);
    }

    public static void reportStatus(String status, String reason, int fallbackPosition) {
        Log.i(TAG, "status=" + status + ", reason=" + reason + ", fallbackPosition=" + fallbackPosition);
    }
}
