/*
 * A static bridge between the game's native code and Firebase. init stores the activity and sets
 * three analytics user properties. When a Firebase app exists, it also loads remote config
 * defaults and starts a fetch-and-activate, and a successful fetch is announced to native code on
 * the GL thread. The event helpers and the typed remote config getters read the static fields that
 * init fills, so init must run first. Before init, or when no Firebase app exists, event calls do
 * nothing and the getters return their defaults. Every getter catches any exception, logs it and
 * returns its default, so callers never receive an error.
 */
package org.cocos2dx.cpp.firebase;

import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import game.cards.solitaire.klondike.fish.R;

import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

public class FirebaseHandler {

    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stays null when no Firebase app is registered. Every getter checks it before reading.
     */
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static Cocos2dxActivity mActivity;

    public static void init(final Cocos2dxActivity activity) {
        mActivity = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.setUserProperty("is_firstopen", FunctionLibrary.getUserTypeString());
        mFirebaseAnalytics.setUserProperty("Ram", FunctionLibrary.getDeviceTotalRamString());
        mFirebaseAnalytics.setUserProperty("version", FunctionLibrary.getVersionName());

        // Remote config is only available once a Firebase app has been initialized
        if (!FirebaseApp.getApps(mActivity).isEmpty()) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        }
        // On a first call with no Firebase app the field is still null, so the whole remote config
        // setup is skipped. On a repeated init it keeps the instance from the earlier call.
        if (mFirebaseRemoteConfig == null) {
            return;
        }
        // Until a fetch is activated, the getters return the values from this XML resource for the
        // keys it defines.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The fetch is asynchronous. init returns at once, and the listener runs later in the
        // activity's context.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // The result is only logged. It does not decide whether native code is
                            // notified.
                            Boolean updated = task.getResult();
                            Tools.printInfo("firebase Config params updated: " + updated.booleanValue());
                            // The completion listener is not on the GL thread.
                            // onRemoteConfigLoaded is posted there because that is the thread
                            // where the cocos2d-x engine runs its native code.
                            mActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    FunctionLibrary.onRemoteConfigLoaded();
                                }
                            });
                        } else {
                            // Native code is not told about the failure. The getters keep
                            // returning defaults or values from an earlier activation.
                            Tools.printInfo("firebase Config params updated: is fail");
                        }
                    }
                });
    }

    /**
     * Logs an event with one string parameter under the key param_value. For example, name "win"
     * and value "3" log the event win with param_value = "3".
     */
    public static void doEventByParam(String name, String value) {
        if (mFirebaseAnalytics == null)
            return;
        Tools.printInfo("firebase doEventByParam: name =  " + name);
        Tools.printInfo("firebase doEventByParam: value =  " + value);
        Bundle bundle = new Bundle();
        bundle.putString("param_value", value);
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    /**
     * The caller's bundle is passed through unchanged as the event parameters.
     */
    public static void doEventByBundle(String name, Bundle bundle) {
        if (mFirebaseAnalytics == null)
            return;
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    public static void doEventByName(String name) {
        if (mFirebaseAnalytics == null)
            return;
        // Logs the event with no parameters.
        mFirebaseAnalytics.logEvent(name, null);
    }

    /**
     * Returns 1 when remote config is absent or when the read fails. Errors are logged and never
     * thrown. This behaves the same as getIntRemoteConfig.
     */
    public static int getRemoteConfig(String key) {
        int value = 1;
        try {
            if (mFirebaseRemoteConfig != null)
                value = (int) mFirebaseRemoteConfig.getLong(key);
        } catch (Exception e) {
            Tools.printInfo("firebase getRemoteConfig error: " + e.getMessage());
        }
        return value;
    }

    /**
     * The double is narrowed to float, so any precision beyond float is lost. Defaults to 1.
     */
    public static float getFloatRemoteConfig(String key) {
        float value = 1;
        try {
            if (mFirebaseRemoteConfig != null)
                value = (float) mFirebaseRemoteConfig.getDouble(key);
        } catch (Exception e) {
            Tools.printInfo("firebase getFloatRemoteConfig error: " + e.getMessage());
        }
        return value;
    }

    /**
     * Defaults to 1, like the other numeric getters.
     */
    public static double getDoubleRemoteConfig(String key) {
        double value = 1;
        try {
            if (mFirebaseRemoteConfig != null)
                value = mFirebaseRemoteConfig.getDouble(key);
        } catch (Exception e) {
            Tools.printInfo("firebase getDoubleRemoteConfig error: " + e.getMessage());
        }
        return value;
    }

    public static boolean getBooleanRemoteConfig(String key) {
        // Defaults to false, unlike the numeric getters, which default to 1.
        boolean value = false;
        try {
            if (mFirebaseRemoteConfig != null)
                value = mFirebaseRemoteConfig.getBoolean(key);
        } catch (Exception e) {
            Tools.printInfo("firebase getBooleanRemoteConfig error: " + e.getMessage());
        }
        return value;
    }

    public static String getStringRemoteConfig(String key) {
        // Defaults to an empty string when there is no remote config or the read throws.
        String value = "";
        try {
            if (mFirebaseRemoteConfig != null)
                value = mFirebaseRemoteConfig.getString(key);
        } catch (Exception e) {
            Tools.printInfo("firebase getStringRemoteConfig error: " + e.getMessage());
        }
        return value;
    }

    /**
     * Same steps and the same default of 1 as getRemoteConfig. The two differ only in the log
     * text.
     */
    public static int getIntRemoteConfig(String key) {
        int value = 1;
        try {
            if (mFirebaseRemoteConfig != null)
                value = (int) mFirebaseRemoteConfig.getLong(key);
        } catch (Exception e) {
            Tools.printInfo("firebase getIntRemoteConfig error: " + e.getMessage());
        }
        return value;
    }

    /**
     * Defaults to 1L.
     */
    public static long getLongRemoveConfig(String key) {
        long value = 1L;
        try {
            if (mFirebaseRemoteConfig != null)
                value = mFirebaseRemoteConfig.getLong(key);
        } catch (Exception e) {
            Tools.printInfo("firebase getLongRemoveConfig error: " + e.getMessage());
        }
        return value;
    }
}
