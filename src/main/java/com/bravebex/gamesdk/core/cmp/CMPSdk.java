package com.bravebex.gamesdk.core.cmp;

import android.app.Activity;
import android.util.Log;

import com.bravebex.gamesdk.core.base.CallbackManager;

/**
 * Static facade of the consent (CMP) module: calls go to the ICMPManager that CMPManagerFactory
 * finds, and its result comes back through onGDPRShowed to CallbackManager.
 */
public class CMPSdk {
    private static final String TAG = "CMPSdk";
    private static final String NOT_FOUND = "CMPManager not found. Please check your implementations.";

    /**
     * Null until init finds an implementation; the forwarding methods below check it first.
     */
    public static ICMPManager cmpManager = null;

    /**
     * url is the manager's first URL; isTest turns on its debug mode.
     */
    public static void init(Activity activity, String url, boolean isTest) {
        cmpManager = CMPManagerFactory.getCMPManager();
        if (cmpManager == null) {
            Log.e(TAG, NOT_FOUND);
            return;
        }
        cmpManager.setURL(url, "");
        cmpManager.init(activity, isTest);
    }

    public static void startGDPR() {
        if (cmpManager == null) {
            Log.e(TAG, NOT_FOUND);
            // No consent module: the engine is told that no form was shown.
            onGDPRShowed(false, -2);
            return;
        }
        cmpManager.startGDPR();
    }

    public static void updateGDPR() {
        if (cmpManager == null) {
            Log.e(TAG, NOT_FOUND);
            onGDPRShowed(false, -2);
            return;
        }
        cmpManager.updateGDPR();
    }

    public static boolean isGDPRCountry() {
        if (cmpManager == null) {
            Log.e(TAG, NOT_FOUND);
            return false;
        }
        return cmpManager.isGDPRCountry();
    }

    public static int getAdLevels() {
        if (cmpManager == null) {
            Log.e(TAG, NOT_FOUND);
            return 0;
        }
        return cmpManager.getAdLevels();
    }

    public static boolean getHasInitAd() {
        if (cmpManager == null) {
            Log.e(TAG, NOT_FOUND);
            return false;
        }
        return cmpManager.getHasInitAd();
    }

    public static void setURL(String firstUrl, String secondUrl) {
        if (cmpManager == null) {
            Log.e(TAG, NOT_FOUND);
            return;
        }
        cmpManager.setURL(firstUrl, secondUrl);
    }

    public static void onGDPRShowed(boolean allow, int source) {
        CallbackManager.onGDPRShowed(allow, source);
    }
}
