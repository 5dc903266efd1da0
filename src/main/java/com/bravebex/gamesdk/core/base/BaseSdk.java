/*
 * Holds two static fields filled by init and used by the rest of the class. The application
 * context decides the log switch. The SharedPreferences file named by PREFS_NAME backs the typed
 * get/set pairs.
 */
package com.bravebex.gamesdk.core.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

/**
 * Shared support for every SDK part: the log switch and the key-value store, kept in the app's
 * SharedPreferences. init must run first, since the store needs a Context.
 */
public class BaseSdk {
    private static final String PREFS_NAME = "bravebex_gamesdk";
    private static Context appContext;
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // The application context lives as long as the process, so keeping it in a static field
        // does not hold on to the activity that was passed in.
        appContext = context.getApplicationContext();
        // MODE_PRIVATE keeps the file readable only by this app. Calling init again reopens the
        // same file.
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Logs are shown only in a debuggable build.
     */
    public static boolean isNeedShowLog() {
        // The null check makes logging off, rather than crashing, when this is asked before init.
        return appContext != null
                && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        // Every getter and setter uses prefs directly. Calling one before init throws a
        // NullPointerException.
        return prefs.getBoolean(key, defaultValue);
    }

    public static void setBoolForKey(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background. A get
        // right after a set sees the new value, and the value survives later restarts of the ad
        // module.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static long getLongForKey(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static void setLongForKey(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static int getIntegerForKey(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static void setIntegerForKey(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static float getFloatForKey(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public static void setFloatForKey(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public static String getStringForKey(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
