/*
 * Wraps Firebase Analytics and Remote Config behind static methods for the rest of the SDK.
 * initManager must run first: it stores the activity, creates the Analytics instance, sets a RAM
 * user property, captures the app instance id and, when a Firebase app exists, applies XML
 * defaults and fetches remote config, then reports the result through CallbackManager. Before
 * that, the typed getters return zero, empty or false and the ad loggers do nothing. logAdRevenue
 * converts an ad impression to currency units, logs it, then feeds two running sums that BaseSdk
 * persists: one checked against remote thresholds, one flushed as an event each time it reaches
 * 0.01.
 */
package com.bravebex.gamesdk.core.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bravebex.gamesdk.core.base.BaseSdk;
import com.bravebex.gamesdk.core.base.CallbackManager;
import com.bravebex.gamesdk.core.util.UtilSdk;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import game.cards.solitaire.klondike.fish.R;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseManager {
    private static final String TAG = "FirebaseManager";
    /**
     * Set by initManager; the three UI-thread event loggers post through it, so they rely on
     * initManager having run.
     */
    private static Activity mActivity = null;
    private static FirebaseAnalytics mFirebaseAnalytics = null;
    private static FirebaseRemoteConfig mFirebaseRemoteConfig = null;
    /**
     * Firebase's app instance id, set once Analytics hands it over after initManager.
     */
    public static String userPseudoId = "";
    /**
     * True once a fetch-and-activate of remote config has completed successfully.
     */
    public static boolean remoteConfigUpdated = false;
    /**
     * Storage keys under which BaseSdk keeps the two running revenue sums across calls.
     */
    private static String mKeyAdRevenue = "ad_one_day_revenue";
    private static String mKeyAdTotalRevenue = "ad_total_revenue";
    /**
     * Each entry is used twice: as a remote config key whose value is a revenue threshold, and as
     * the event name logged once the sum reaches it.
     */
    private static String[] mKeyTopPercent = new String[] {
            "AdLTV_OneDay_Top50Percent",
            "AdLTV_OneDay_Top40Percent",
            "AdLTV_OneDay_Top30Percent",
            "AdLTV_OneDay_Top20Percent",
            "AdLTV_OneDay_Top10Percent"};

    public static double getDoubleRemoteConfig(String key){
        if(mFirebaseRemoteConfig == null){
            return 0;
        }

        return mFirebaseRemoteConfig.getDouble(key);
    }

    public static float getFloatRemoteValue(String key){
        if(mFirebaseRemoteConfig == null){
            return 0.0f;
        }

        // The double is narrowed to float, so a value like 0.123456789 keeps only about seven
        // significant digits.
        return (float) mFirebaseRemoteConfig.getDouble(key);
    }

    public static int getIntRemoteConfig(String key){
        if(mFirebaseRemoteConfig == null){
            return 0;
        }

        long tValue = mFirebaseRemoteConfig.getLong(key);
        // intValue keeps the low 32 bits, so a remote value of 4294967301 (2^32 + 5) comes back as
        // 5.
        return Long.valueOf(tValue).intValue();
    }

    public static String getStringRemoteConfig(String key) {
        if(mFirebaseRemoteConfig == null){
            return "";
        }

        return mFirebaseRemoteConfig.getString(key);
    }

    public static boolean getBooleanRemoteConfig(String key) {
        if(mFirebaseRemoteConfig == null){
            return false;
        }

        return mFirebaseRemoteConfig.getBoolean(key);
    }

    /**
     * The device locale's country, as the attribution code reads it.
     */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static void setUserProperty(String key, String value) {
        if(mFirebaseAnalytics != null){
            mFirebaseAnalytics.setUserProperty(key, value);
        }
    }

    /**
     * Grants Analytics every consent type, once the player's consent is known.
     */
    public static void setConsent() {
        if(mFirebaseAnalytics == null) return;
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap =
                new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        // Loops over every ConsentType the library defines, so each type is granted without being
        // named here.
        for (FirebaseAnalytics.ConsentType type : FirebaseAnalytics.ConsentType.values()) {
            consentMap.put(type, FirebaseAnalytics.ConsentStatus.GRANTED);
        }
        mFirebaseAnalytics.setConsent(consentMap);
    }

    public static void initManager(Activity activity) {
        mActivity = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        // Total RAM in GB, from the MB figure.
        mFirebaseAnalytics.setUserProperty("Ram", String.format("%.1f", UtilSdk.getTotalMemory() / 1024.0));
        // The id arrives asynchronously and the listener is scoped to the activity; until it
        // succeeds with a non-null result, userPseudoId keeps its empty initial value.
        mFirebaseAnalytics.getAppInstanceId().addOnCompleteListener(mActivity, task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                userPseudoId = task.getResult();
            }
        });

        // The remote config field stays null unless a Firebase app has been initialised. In that
        // case every getter below returns its zero or empty default, and both revenue threshold
        // methods return at once.
        if(!FirebaseApp.getApps(mActivity).isEmpty()){
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        }

        if (mFirebaseRemoteConfig != null) {
            // Defaults from the XML resource back the getters while a fetch is pending or after it
            // fails.
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        Log.i(TAG, "firebase Config params updated: " + task.getResult());
                    } else {
                        Log.i(TAG, "firebase Config params updated: is fail");
                    }
                    // The engine adapter moves the native callback onto the GL thread.
                    remoteConfigUpdated = task.isSuccessful();
                    // Runs on success and on failure alike, passing false on failure, so listeners
                    // always hear once per fetch.
                    CallbackManager.onRemoteConfigLoaded(remoteConfigUpdated);
                }
            });
        }
    }

    public static void logAdLoadEvent(String name, String type){
        if(mFirebaseAnalytics != null){
            Bundle bundle = new Bundle();
            bundle.putString("AdType", type);
            mFirebaseAnalytics.logEvent(name, bundle);
        }
    }



    /**
     * The argument is added as it is; from logAdRevenue it is already in currency units, not
     * micros. The sum is never reset here, so later calls log again every threshold already
     * reached. For example, with thresholds of 0.1 and 0.2, a sum of 0.15 logs only the first key,
     * and a sum of 0.25 logs both.
     */
    public static void logAdOneDayRevenue(double microRevenue){
        if(mFirebaseAnalytics == null || mFirebaseRemoteConfig == null) return;

        float tCurrRevenue = BaseSdk.getFloatForKey(mKeyAdRevenue, 0.0f);
        tCurrRevenue = (float)(tCurrRevenue + microRevenue);
        BaseSdk.setFloatForKey(mKeyAdRevenue, tCurrRevenue);

        for(String key:mKeyTopPercent ){
            if(tCurrRevenue >= getFloatRemoteValue(key)){
                Bundle bundle = new Bundle();
                bundle.putString("currency", "USD"); // 币种
                bundle.putFloat("value", tCurrRevenue);
                mFirebaseAnalytics.logEvent(key, bundle);
            }
        }
    }

    public static void logAdRevenue(AdValue adValue){
        if(mFirebaseAnalytics != null){
            // Micros are millionths of the currency unit, so 2500 micros give 0.0025.
            double microValue = adValue.getValueMicros();
            double value = microValue / 1000000D;
            String currency = adValue.getCurrencyCode();

            Bundle bundle = new Bundle();
            bundle.putDouble("value", value);
            // This event carries the ad's own currency code, while both sums below label their
            // events "USD" whatever the ad reported.
            bundle.putString("currency", currency);
            mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", bundle);

            // Both sums get the same converted value, the one-day sum first, each read from and
            // written back to its own key.
            logAdOneDayRevenue(value);
            logAdTotalRevenue(value);
        }
    }

    public static void logAdTotalRevenue(double microRevenue){
        if(mFirebaseAnalytics == null || mFirebaseRemoteConfig == null){
            return;
        }

        // The total keeps its own store, apart from the one-day sum of logAdOneDayRevenue, which
        // logAdRevenue calls just before this one.
        float tCurrRevenue = BaseSdk.getFloatForKey(mKeyAdTotalRevenue, 0.0f);
        tCurrRevenue = (float)(tCurrRevenue + microRevenue);
        // Example: a stored 0.008 plus 0.0025 gives about 0.0105, so the event reports that whole
        // amount and the sum restarts at 0; the part above 0.01 is not carried over.
        if(tCurrRevenue >= 0.01){
            Bundle bundle = new Bundle();
            bundle.putString("currency", "USD"); // 币种
            bundle.putDouble("value", tCurrRevenue);
            mFirebaseAnalytics.logEvent("Total_Ads_Revenue_001", bundle);
            tCurrRevenue = 0;
        }

        // Saves either the 0 after a flush or the sum still below 0.01, ready for the next
        // impression.
        BaseSdk.setFloatForKey(mKeyAdTotalRevenue, tCurrRevenue);
    }

    public static void logNullParamEvent(String name){
        Log.i(TAG, "logNullParamEvent: " + name);

        // The Analytics field is checked when the runnable runs on the UI thread, not when this
        // method is called.
        mActivity.runOnUiThread(() -> {
            if(mFirebaseAnalytics != null){
                mFirebaseAnalytics.logEvent(name, null);
            }
        });
    }

    /**
     * The bundle is read only when the posted runnable runs, so it holds whatever the caller has
     * put in it by then.
     */
    public static void logParamsEvent(String name, Bundle params){

        mActivity.runOnUiThread(() -> {
            if(mFirebaseAnalytics != null){
                mFirebaseAnalytics.logEvent(name, params);
            }
        });

    }

    public static void logParamsEvent(String name, String key, String value){
        Log.i(TAG, "logParamsEvent: " + name);

        // key and value are parallel "&"-separated lists; "level&score" with "3&120" gives level=3
        // and score=120. values must have at least as many parts as keys, and extra parts are
        // ignored. split drops trailing empty parts, so "a&" yields one part.
        final String[] keys = key.split("&");
        final String[] values = value.split("&");
        // This loop only writes each pair to the log; the bundle is built later on the UI thread
        // from the same arrays.
        for(int i=0; i<keys.length; i++){
            Log.i(TAG, keys[i] + ": " + values[i]);
        }

        mActivity.runOnUiThread(() -> {
            if(mFirebaseAnalytics != null){
                Bundle bundle = new Bundle();
                // Every value goes in as a String, so numbers such as 120 reach Analytics as text.
                for(int i=0; i<keys.length; i++){
                    bundle.putString(keys[i], values[i]);
                }
                mFirebaseAnalytics.logEvent(name, bundle);
            }
        });
    }
}
