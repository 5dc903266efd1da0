package org.cocos2dx.cpp;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.a_2;

import g2.e_2;

import game.cards.solitaire.klondike.fish.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class FirebaseManager {
    private static Cocos2dxActivity mActivity = null;
    private static FirebaseAnalytics mFirebaseAnalytics = null;
    private static a_2 mFirebaseRemoteConfig = null;
    private static String mKeyAdRevenue = "ad_one_day_revenue";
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

        return mFirebaseRemoteConfig.i(key);
    }

    public static float getFloatRemoteValue(String key){
        if(mFirebaseRemoteConfig == null){
            return 0.0f;
        }

        return (float) mFirebaseRemoteConfig.i(key);
    }

    public static int getIntRemoteConfig(String key){
        if(mFirebaseRemoteConfig == null){
            return 0;
        }

        // intValue keeps only the low 32 bits, so a remote value outside the int range wraps
        // around.
        long tValue = mFirebaseRemoteConfig.l(key);
        return Long.valueOf(tValue).intValue();
    }

    public static String getStringRemoteConfig(String key) {
        if(mFirebaseRemoteConfig == null){
            return "";
        }

        return mFirebaseRemoteConfig.m(key);
    }

    public static void initManager(Cocos2dxActivity activity) {
        mActivity = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        mFirebaseAnalytics.b("is_firstopen", FunctionLibrary.getUserTypeString());
        mFirebaseAnalytics.b("Ram", FunctionLibrary.getDeviceTotalRamString());
        mFirebaseAnalytics.b("version", FunctionLibrary.getVersionName());

        // The remote config field stays null unless e_2.k(mActivity) is non-empty. In that case
        // every getter below returns its zero or empty default, and both revenue threshold methods
        // return at once.
        if(!e_2.k(mActivity).isEmpty()){
            mFirebaseRemoteConfig = a_2.j();
        }

        if (mFirebaseRemoteConfig != null) {
            mFirebaseRemoteConfig.u(R.xml.remote_config_defaults);
            mFirebaseRemoteConfig.h().addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        FunctionLibrary.PrintLogI("firebase Config params updated: " + task.getResult());
                        // The listener is bound to mActivity, and the native callback is moved
                        // onto the GL thread.
                        mActivity.runOnGLThread(() -> FunctionLibrary.onRemoteConfigLoaded());
                    } else {
                        FunctionLibrary.PrintLogI("firebase Config params updated: is fail");
                    }
                }
            });
        }
    }

    public static void logAdLoadEvent(String name, String type){
        if(mFirebaseAnalytics != null){
            Bundle bundle = new Bundle();
            bundle.putString("AdType", type);
            mFirebaseAnalytics.a(name, bundle);
        }
    }



    /**
     * Every key in mKeyTopPercent whose remote value is at or below the running total logs its
     * event, and does so on each call rather than once. A total of 0.35 against thresholds of 0.2
     * and 0.5 fires only the first.
     */
    public static void logAdOneDayRevenue(double microRevenue){
        if(mFirebaseAnalytics == null || mFirebaseRemoteConfig == null) return;;

        float tCurrRevenue = Cocos2dxHelper.getFloatForKey(mKeyAdRevenue, 0.0f);
        tCurrRevenue = (float)(tCurrRevenue + microRevenue);
        Cocos2dxHelper.setFloatForKey(mKeyAdRevenue, tCurrRevenue);

        for(String key:mKeyTopPercent ){
            if(tCurrRevenue >= getFloatRemoteValue(key)){
                Bundle bundle = new Bundle();
                bundle.putString("currency", "USD"); // 币种
                bundle.putFloat("value", tCurrRevenue);
                mFirebaseAnalytics.a(key, bundle);
            }
        }
    }

    public static void logAdRevenue(AdValue adValue){
        if(mFirebaseAnalytics != null){
            double microValue = adValue.getValueMicros();
            // This converts micros to currency units, so 1,500,000 micros gives 1.5.
            double value = microValue / 1000000D;
            String currency = adValue.getCurrencyCode();

            Bundle bundle = new Bundle();
            bundle.putDouble("value", value);
            bundle.putString("currency", currency);
            mFirebaseAnalytics.a("Ad_Impression_Revenue", bundle);

            logAdOneDayRevenue(value);
            logAdTotalRevenue(value);
        }
    }

    public static void logAdTotalRevenue(double microRevenue){
        if(mFirebaseAnalytics == null || mFirebaseRemoteConfig == null){
            return;
        }

        // This reads and writes the same mKeyAdRevenue store as logAdOneDayRevenue, which
        // logAdRevenue calls just before this one.
        float tCurrRevenue = Cocos2dxHelper.getFloatForKey(mKeyAdRevenue, 0.0f);
        tCurrRevenue = (float)(tCurrRevenue + microRevenue);
        // Revenue is held back until the sum reaches one cent, then sent and reset to zero. Adding
        // 0.004 and then 0.007 sends 0.011 and stores 0.
        if(tCurrRevenue >= 0.01){
            Bundle bundle = new Bundle();
            bundle.putString("currency", "USD"); // 币种
            bundle.putDouble("value", tCurrRevenue);
            mFirebaseAnalytics.a("Total_Ads_Revenue_001", bundle);
            tCurrRevenue = 0;
        }

        Cocos2dxHelper.setFloatForKey(mKeyAdRevenue, tCurrRevenue);
    }

    public static void logNullParamEvent(String name){
        FunctionLibrary.PrintFierbaseLog("logNullParamEvent: " + name);

        // mActivity is set only by initManager, so this method and both logParamsEvent overloads
        // need initManager to have run first.
        mActivity.runOnUiThread(() -> {
            if(mFirebaseAnalytics != null){
                mFirebaseAnalytics.a(name, null);
            }
        });
    }

    public static void logParamsEvent(String name, Bundle params){

        mActivity.runOnUiThread(() -> {
            if(mFirebaseAnalytics != null){
                mFirebaseAnalytics.a(name, params);
            }
        });

    }

    public static void logParamsEvent(String name, String key, String value){
        FunctionLibrary.PrintFierbaseLog("logParamsEvent: " + name);

        // key and value must split on "&" into the same number of parts. A shorter value list
        // throws ArrayIndexOutOfBoundsException before anything is posted.
        final String[] keys = key.split("&");
        final String[] values = value.split("&");
        for(int i=0; i<keys.length; i++){
            FunctionLibrary.PrintFierbaseLog(keys[i] + ": " + values[i]);
        }

        mActivity.runOnUiThread(() -> {
            if(mFirebaseAnalytics != null){
                Bundle bundle = new Bundle();
                for(int i=0; i<keys.length; i++){
                    bundle.putString(keys[i], values[i]);
                }
                mFirebaseAnalytics.a(name, bundle);
            }
        });
    }
}
