/*
 * Static helpers for the app. They log under one tag, read an adapter's short name from a class
 * path, compute the wait until a time of day, and check Build.DEVICE against fixed device names.
 */
package org.cocos2dx.cpp.utils;

import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class Tools
{
    /**
     * Only the private setter writes this flag, so getIsDebug returns false unless this class sets
     * it.
     */
    @SuppressWarnings("unused")
    private static boolean mIsDebug = false;
    public static String TAG = "QQQ => ";
    private static void setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }
    public static boolean  getIsDebug() {
        return mIsDebug;
    }

    public static void printError (String message) {
        Log.e(TAG, message);
    }
    public static void printInfo (String message) {
        Log.i(TAG, message);
    }
    public static void printWarn(String message) {
        Log.w(TAG, message);
    }
    /**
     * Get adapter name
     */
    public static String getAdapterName(String classPath) {
        // Takes the text after the last dot and cuts it before the last "Adapter". For example,
        // com.ads.AdmobAdapter gives Admob. With no dot or no "Adapter", the result is unknow.
        int nStart = classPath.lastIndexOf(".");
        if (nStart > -1) {
            String className = classPath.substring(nStart+1);
            int nEnd = className.lastIndexOf("Adapter");
            if (nEnd > -1) {
                return className.substring(0, nEnd);

            }
        }

        return "unknow";
    }

    /**
     * Milliseconds from now until the next occurrence of hour:minute
     */
    public static Long getSecondsNextEarlyMorning(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        int curhour = cal.get(Calendar.HOUR_OF_DAY);
        int curminute = cal.get(Calendar.MINUTE);

        int hourDiff = curhour - hour;
        // Today is used only when the current hour is before the target hour, or it is the same
        // hour with the current minute before the target minute. An exact match moves to tomorrow.
        if (hourDiff <= 0  && ((hourDiff != 0) || (curminute - minute < 0)) ) {
            // target time is still ahead today
            cal.add(Calendar.DAY_OF_YEAR, 0);
        } else {
            // target time has passed, use tomorrow
            cal.add(Calendar.DAY_OF_YEAR, +1);
        }

        // The target's seconds and milliseconds are zeroed but the current time's are not. At
        // 11:40:30, a 12:00 target therefore gives 19.5 minutes, or 1,170,000 ms.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE ,minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long lCal = cal.getTimeInMillis();
        long lNow =  System.currentTimeMillis();

        long lDiff = cal.getTimeInMillis() - System.currentTimeMillis();

        return lDiff;
    }

    public static boolean isSupportAdDevice()
    {
        try{
            String deviceName = Build.DEVICE;
            Log.d("QQQ", "Device Name is " + deviceName);

            // Matching is exact and case-sensitive. A name not in the list, or any exception,
            // yields true.
            if( deviceName != null) {
                String[] DEVICE_BLACK_LIST = {
                        "pettyl", "tiare","HWDRA-MG","j2corey20lte","CPH1803","j4corelte",
                        "dandelion","KYV47","HWDUB-Q","a02q"
                };
                for (int i = 0; i < DEVICE_BLACK_LIST.length; i++) {
                    if (deviceName.equals(DEVICE_BLACK_LIST[i])) {
                        return false;
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean isExcludeDevice()
    {
        boolean bExclude = false;
        try{
            // Lower-casing and then comparing while ignoring case makes any spelling of HWDRA-MG
            // match. An exception leaves the result false.
            String deviceName = Build.DEVICE.toLowerCase();
            bExclude = deviceName.equalsIgnoreCase("HWDRA-MG");
        }
        catch(Exception e)
        {
            // treat as not excluded
        }
        return bExclude;
    }
}
