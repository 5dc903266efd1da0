/*
 * Turns each ad impression's paid value into Firebase Analytics events. The raw revenue is logged
 * once and then fed into two running totals. The first is a per-day total that fires threshold
 * events, with cut-offs read from remote config. The second is flushed as an event each time it
 * reaches 0.01. Both totals persist across launches in Cocos2dxHelper key-value storage. The
 * delegate is a lazily created singleton, and initWithActivity must run before any revenue is
 * logged, since mFirebaseAnalytics is null until then.
 */
package org.cocos2dx.cpp.taichi;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdValue;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxHelper;

public class TaichiDelegate {
    private static TaichiDelegate instance;
    private static String TAG = "TaichiDelegate";
    private FirebaseAnalytics mFirebaseAnalytics;

    public void initWithActivity(Activity activity) {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public static TaichiDelegate getInstance() {
        if (instance == null) {
            instance = new TaichiDelegate();
        }
        return instance;
    }

    public void logAdImpressionRevenue(AdValue adValue, String unitType) {
        //firebase ad revenue
        double value = adValue.getValueMicros() / 1000000d;
        String currencyCode = adValue.getCurrencyCode();
        int precisionType = adValue.getPrecisionType();

        Bundle params = new Bundle();
        params.putDouble("value", value);
        params.putString("currency", currencyCode);
        params.putInt("precisionType", precisionType);
        params.putString("adNetwork", unitType);

        // Log an event with the Firebase Analytics
        mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", params);
        Tools.printInfo("custom event : logAdImpressionRevenue " + params);
        logTaichiTcpaFirebaseAdRevenueEvent(value);
        logTaichiTroasFirebaseAdRevenueEvent(value);
    }

    //TCPA
    private void logTaichiTcpaFirebaseAdRevenueEvent(double value) {
        String[] events = {"AdLTV_OneDay_Top50Percent", "AdLTV_OneDay_Top40Percent", "AdLTV_OneDay_Top30Percent", "AdLTV_OneDay_Top20Percent", "AdLTV_OneDay_Top10Percent"};
        // The day of year stored under TaichiLastYDay decides whether today's total carries on. On
        // a different day the total restarts at zero.
        int lastDay = Cocos2dxHelper.getIntegerForKey("TaichiLastYDay", 0);
        Calendar cal = Calendar.getInstance();
        int curDay = cal.get(Calendar.DAY_OF_YEAR);
        Cocos2dxHelper.setIntegerForKey("TaichiLastYDay", curDay);

        float preVal = 0;
        if (lastDay == curDay) {
            preVal = Cocos2dxHelper.getFloatForKey("TaichitCPAOnedayAdRevenueCache", 0.0f);
        }

        float curVal = (float) value + preVal;

        // An event fires only on the impression that carries the total across its threshold, so
        // each fires at most once per day. For example, a stored 0.04 plus a value of 0.02 against
        // a threshold of 0.05 gives preVal < 0.05 <= 0.06, so the event is sent. Later impressions
        // find preVal already past that threshold.
        for (int i = 0; i< events.length; i++) {
            double threshold = FunctionLibrary.getDoubleRemoteConfig(events[i]);
            if (preVal < threshold && curVal >=threshold) {
                Bundle params = new Bundle();
                params.putDouble("value", threshold);
                params.putString("currency", "USD");
                mFirebaseAnalytics.logEvent(events[i], params);
                Tools.printInfo("custom event : Taichi Event 2.5 send" + params);
            } else {
                Tools.printInfo("logTaichiAC2.5: Fail, threshold:" + threshold + " preVal:" + preVal + " curVal:" +  curVal);
            }
        }

        // The new total is saved after the loop, so every threshold is compared against the same
        // preVal.
        Cocos2dxHelper.setFloatForKey("TaichitCPAOnedayAdRevenueCache", curVal);
    }

    // accumulated ad revenue, reported once it reaches 0.01
    private void logTaichiTroasFirebaseAdRevenueEvent(double value) {
        float preVal = Cocos2dxHelper.getFloatForKey("TaichiTroasCache", 0.0f);
        float curVal = (float) (preVal + value);

        Tools.printInfo("custom event : Taichi Event 3.0 preVal " +preVal );
        Tools.printInfo("custom event : Taichi Event 3.0 addVal " + value);

        // Example: a cached 0.008 plus 0.003 gives 0.011, which is sent as the event value, and
        // the cache resets to 0. A smaller sum is stored to wait for later impressions.
        if ( curVal >= 0.01) {
            Cocos2dxHelper.setFloatForKey("TaichiTroasCache", 0.0f);
            Bundle params = new Bundle();
            params.putDouble("value", (double)curVal);
            params.putString("currency", "USD");
            mFirebaseAnalytics.logEvent("Total_Ads_Revenue_001", params);
            Tools.printInfo("custom event : Taichi Event 3.0 send" + params);
        } else {
            Cocos2dxHelper.setFloatForKey("TaichiTroasCache", curVal);
            Tools.printInfo("custom event : Taichi Event 3.0 save");
        }
    }

}
