/*
 * Static facade over the Firebase helpers in this package. Analytics events, consent, user
 * properties and remote config go to FirebaseManager, game-round counts and ad revenue go to
 * TaichiManager, and performance traces go to TraceManager. Each method forwards its arguments
 * unchanged with no checks of its own, so null handling and call order are whatever the target
 * class requires.
 */
package com.bravebex.gamesdk.core.firebase;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class FirebaseSdk {


    public static String getUserPseudoId() {
        // Reads a static field directly, so the value is whatever FirebaseManager has stored at
        // the moment of the call.
        return FirebaseManager.userPseudoId;
    }

    public static void init(Activity activity) {
        FirebaseManager.initManager(activity);
    }

    public static void logEvent(String eventName, Bundle params) {
        FirebaseManager.logParamsEvent(eventName, params);
    }

    public static void logEvent(String eventName) {
        // Events without a bundle go to a separate FirebaseManager method rather than passing null
        // to logParamsEvent.
        FirebaseManager.logNullParamEvent(eventName);
    }

    public static void setConsent() {
        FirebaseManager.setConsent();
    }


    // ===================== user ======================

    public static void setUserProperty(String key, String value) {
        FirebaseManager.setUserProperty(key, value);
    }

    // ===================== user ======================

    // ===================== remote ======================
    public static boolean getRemoteConfigUpdateStatus() {
        // Reads FirebaseManager.remoteConfigUpdated directly, so callers can poll it.
        return FirebaseManager.remoteConfigUpdated;
    }

    public static String getStringRemoteConfig(String key) {
        // The typed getters pass the key through unchanged; what a missing key yields is decided
        // by FirebaseManager.
        return FirebaseManager.getStringRemoteConfig(key);
    }

    public static boolean getBooleanRemoteConfig(String key) {
        return FirebaseManager.getBooleanRemoteConfig(key);
    }

    public static int getIntRemoteConfig(String key) {
        return FirebaseManager.getIntRemoteConfig(key);
    }

    public static double getDoubleRemoteConfig(String key) {
        return FirebaseManager.getDoubleRemoteConfig(key);
    }

    // ===================== remote ======================

    // ===================== top ======================
    public static void setGameRoundCount(int count) {
        TaichiManager.setGameRoundCount(count);
    }

    public static int getGameRoundCount() {
        return TaichiManager.getGameRoundCount();
    }

    public static void incrementGameRoundCount() {
        TaichiManager.incrementGameRoundCount();
    }

    public static void setEventAdRevenueImpression(String value) {
        TaichiManager.setEventAdRevenueImpression(value);
    }
    // ===================== top ======================

    // ===================== trace ======================

    public static boolean isTraceRunning(String traceName) {
        // TraceManager keys running traces by name; duplicate and unknown names are handled there.
        return TraceManager.isTraceRunning(traceName);
    }

    public static void startTrace(String traceName, Map<String, String> attributes) {
        TraceManager.startTrace(traceName, attributes);
    }

    public static void stopAllTraces() {
        TraceManager.stopAllTraces();
    }

    public static void stopTrace(String traceName, Map<String, String> attributes) {
        TraceManager.stopTrace(traceName, attributes);
    }

    // ===================== trace ======================
}
