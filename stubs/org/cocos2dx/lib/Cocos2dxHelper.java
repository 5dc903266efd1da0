/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper (a host program, not rebuilt here): the
 * get/set*ForKey calls that the Java side makes, kept in SharedPreferences as the engine keeps its
 * UserDefault values. Cocos2dxActivity hands it the context when it is created.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static SharedPreferences sPrefs;

    static void init(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getLongForKey(String key, long defaultValue) {
        return sPrefs.getLong(key, defaultValue);
    }

    public static void setLongForKey(String key, long value) {
        sPrefs.edit().putLong(key, value).apply();
    }

    public static void setStringForKey(String key, String value) {
        sPrefs.edit().putString(key, value).apply();
    }
}
