/*
 * Static facade for Facebook event logging: init resolves the implementation once through
 * FaceBookManagerFactory and stores it in a shared field, and each logging call forwards to it, or
 * logs an error and does nothing when it is null.
 */
package com.bravebex.gamesdk.core.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class FaceBookSdk {
    /**
     * Null until init runs, and still null if no implementation was found; each call checks it
     * before forwarding.
     */
    public static IFaceBookManager manager;
    public static void init(Activity activity, boolean enableDebug) {
        manager = FaceBookManagerFactory.getFBManager();
        if (manager == null) {
            Log.e("FacebookSdk", "init: FaceBookManager not found. Please check your implementations.");
            return;
        }
        manager.init(activity, enableDebug);
    }

    public static void logEvent(String eventName) {
        if (manager == null) {
            Log.e("FacebookSdk", "init: FaceBookManager not found. Please check your implementations.");
            return;
        }
        manager.logEvent(eventName);
    }

    public static void logEvent(String eventName, Bundle bundle) {
        if (manager == null) {
            Log.e("FacebookSdk", "init: FaceBookManager not found. Please check your implementations.");
            return;
        }
        manager.logEventWithBundle(eventName, bundle);
    }
}
