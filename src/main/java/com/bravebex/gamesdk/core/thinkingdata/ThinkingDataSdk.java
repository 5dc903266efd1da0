/*
 * Serves as a static front for analytics calls that forwards each one to a manager loaded by
 * ThinkingDataManagerFactory and cached in a shared static field. init replaces that cache and
 * initializes the manager, while every other method loads it lazily on first use. When no manager
 * can be loaded, each call does nothing and getDistinctId returns null.
 */
package com.bravebex.gamesdk.core.thinkingdata;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public final class ThinkingDataSdk {
    public static IThinkingDataManager manager;
    /**
     * While the cached manager is null, each call asks the factory again, so an unavailable module
     * causes a reflection lookup and a warning on every call.
     */
    public static IThinkingDataManager getManager() {
        if (manager == null) {
            manager = ThinkingDataManagerFactory.getThinkingDataManager();
            if (manager == null) {
                Log.w("ThinkingDataSdk", "ThinkingData manager unavailable");
            }
        }
        return manager;
    }
    // === Init ===
    public static void init(Activity activity, String appId, String serverUrl, boolean childMode) {
        // Always asks the factory again instead of using getManager, and only overwrites the
        // cached manager when the lookup succeeds.
        IThinkingDataManager m = ThinkingDataManagerFactory.getThinkingDataManager();
        if (m != null) {
            manager = m;
            manager.init(activity, appId, serverUrl, childMode);
        } else {
            Log.e("ThinkingDataSdk", "Failed to initialize ThinkingData SDK: Manager not found");
        }
    }

    public static String getDistinctId() {
        IThinkingDataManager m = getManager();
        // Returns null both when the manager is missing and when the manager itself returns null.
        return (m != null) ? m.getDistinctId() : null;
    }

    // === Account ===
    public static void boundAccountId(String userId) {
        IThinkingDataManager m = getManager();
        if (m != null) m.boundAccountId(userId);
    }

    public static void unboundAccountId() {
        IThinkingDataManager m = getManager();
        if (m != null) m.unboundAccountId();
    }

    // === User/Public Property ===
    public static void setUserProperty(String key, String value) {
        IThinkingDataManager m = getManager();
        if (m != null) m.setUserProperty(key, value);
    }

    public static void setPublicProperty(String key, String value) {
        IThinkingDataManager m = getManager();
        if (m != null) m.setPublicProperty(key, value);
    }

    // === Track Events ===
    public static void logEvent(String event) {
        // All event and property methods follow the same pattern: if no manager exists, the call
        // is dropped silently.
        IThinkingDataManager m = getManager();
        if (m != null) m.trackEvent(event);
    }

    public static void logEvent(String event, String value) {
        IThinkingDataManager m = getManager();
        if (m != null) m.trackEventWithValue(event, value);
    }

    public static void logEvent(String event, Bundle bundle) {
        IThinkingDataManager m = getManager();
        if (m != null) m.trackEventWithBundle(event, bundle);
    }
}
