package org.cocos2dx.cpp.firebase;

import android.os.Bundle;

import com.google.android.gms.tasks.i;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.d;
import com.google.firebase.remoteconfig.f;

import game.cards.solitaire.klondike.fish.R;

import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * All state here is static and set by init, so init must run first. Until then the event methods
 * return without sending anything and every getter returns its default.
 */
public class FirebaseHandler {

    private static FirebaseAnalytics mFirebaseAnalytics;
    private static f mFirebaseRemoteConfig;
    private static Cocos2dxActivity mActivity;

    public static void init(final Cocos2dxActivity activity) {
        mActivity = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // These three calls run before the remote-config check, so they happen even when remote
        // config is never set up.
        mFirebaseAnalytics.b("is_firstopen", FunctionLibrary.getUserTypeString());
        mFirebaseAnalytics.b("Ram", FunctionLibrary.getDeviceTotalRamString());
        mFirebaseAnalytics.b("version", FunctionLibrary.getVersionName());

        // Remote config is only available once a Firebase app has been initialized
        if (!d.k(mActivity).isEmpty()) {
            mFirebaseRemoteConfig = f.k();
        }
        // If the check above fails, the field stays null and setup stops here. Every getter then
        // returns its default value.
        if (mFirebaseRemoteConfig == null) {
            return;
        }
        mFirebaseRemoteConfig.u(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.h()
                .b(mActivity, new com.google.android.gms.tasks.d<Boolean>() {
                    @Override
                    public void a(i<Boolean> task) {
                        if (task.n()) {
                            Boolean updated = task.k();
                            Tools.printInfo("firebase Config params updated: " + updated.booleanValue());
                            // The callback result is passed to the engine through runOnGLThread,
                            // so FunctionLibrary.onRemoteConfigLoaded runs on the GL thread.
                            mActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    FunctionLibrary.onRemoteConfigLoaded();
                                }
                            });
                        } else {
                            // On failure onRemoteConfigLoaded is never called, so callers cannot
                            // wait on it as a signal that a fetch finished.
                            Tools.printInfo("firebase Config params updated: is fail");
                        }
                    }
                });
    }

    /**
     * The value is always sent under the one key "param_value", whatever the event name.
     */
    public static void doEventByParam(String name, String value) {
        if (mFirebaseAnalytics == null)
            return;
        Tools.printInfo("firebase doEventByParam: name =  " + name);
        Tools.printInfo("firebase doEventByParam: value =  " + value);
        Bundle bundle = new Bundle();
        bundle.putString("param_value", value);
        mFirebaseAnalytics.a(name, bundle);
    }

    public static void doEventByBundle(String name, Bundle bundle) {
        if (mFirebaseAnalytics == null)
            return;
        mFirebaseAnalytics.a(name, bundle);
    }

    public static void doEventByName(String name) {
        if (mFirebaseAnalytics == null)
            return;
        mFirebaseAnalytics.a(name, null);
    }

    /**
     * Returns 1 when remote config is absent or when the read or the Long cast fails. Errors are
     * logged and never thrown. This behaves the same as getIntRemoteConfig.
     */
    public static int getRemoteConfig(String key) {
        int value = 1;
        try {
            if (mFirebaseRemoteConfig != null)
                value = ((Long) mFirebaseRemoteConfig.m(key)).intValue();
        } catch (Exception e) {
            Tools.printInfo("firebase getRemoteConfig error: " + e.getMessage());
        }
        return value;
    }

    /**
     * The stored value must be a Double. It is narrowed to float, so any precision beyond float is
     * lost. Defaults to 1.
     */
    public static float getFloatRemoteConfig(String key) {
        float value = 1;
        try {
            if (mFirebaseRemoteConfig != null)
                value = ((Double) mFirebaseRemoteConfig.j(key)).floatValue();
        } catch (Exception e) {
            Tools.printInfo("firebase getFloatRemoteConfig error: " + e.getMessage());
        }
        return value;
    }

    public static double getDoubleRemoteConfig(String key) {
        double value = 1;
        try {
            if (mFirebaseRemoteConfig != null)
                value = (Double) mFirebaseRemoteConfig.j(key);
        } catch (Exception e) {
            Tools.printInfo("firebase getDoubleRemoteConfig error: " + e.getMessage());
        }
        return value;
    }

    /**
     * Defaults to false, unlike the numeric getters, which default to 1.
     */
    public static boolean getBooleanRemoteConfig(String key) {
        boolean value = false;
        try {
            if (mFirebaseRemoteConfig != null)
                value = (Boolean) mFirebaseRemoteConfig.i(key);
        } catch (Exception e) {
            Tools.printInfo("firebase getBooleanRemoteConfig error: " + e.getMessage());
        }
        return value;
    }

    /**
     * Defaults to an empty string when remote config is absent or the read throws.
     */
    public static String getStringRemoteConfig(String key) {
        String value = "";
        try {
            if (mFirebaseRemoteConfig != null)
                value = mFirebaseRemoteConfig.n(key);
        } catch (Exception e) {
            Tools.printInfo("firebase getStringRemoteConfig error: " + e.getMessage());
        }
        return value;
    }

    public static int getIntRemoteConfig(String key) {
        int value = 1;
        try {
            if (mFirebaseRemoteConfig != null)
                value = ((Long) mFirebaseRemoteConfig.m(key)).intValue();
        } catch (Exception e) {
            Tools.printInfo("firebase getIntRemoteConfig error: " + e.getMessage());
        }
        return value;
    }

    /**
     * Defaults to 1L. The stored value must be a Long, or the cast throws and is logged.
     */
    public static long getLongRemoveConfig(String key) {
        long value = 1L;
        try {
            if (mFirebaseRemoteConfig != null)
                value = (Long) mFirebaseRemoteConfig.m(key);
        } catch (Exception e) {
            Tools.printInfo("firebase getLongRemoveConfig error: " + e.getMessage());
        }
        return value;
    }
}
