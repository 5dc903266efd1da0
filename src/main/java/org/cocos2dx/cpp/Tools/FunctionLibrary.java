/*
 * Static bridge between a Cocos2d-x game and Android that keeps the game's activity, reports
 * device traits such as screen size, memory and network state, and runs store, share, clipboard,
 * toast, notification and SDK calls for the game. Most methods read the static activity set by
 * initData, so initData must run before any of them; several check for null and return silently,
 * and others use it directly. SDK and UI work is posted to the UI thread, while the native notch
 * callback is posted to the GL thread. isAndroidPad and isChromeBook return false until
 * checkChromeBook has run, because they only read flags that method sets.
 */
package org.cocos2dx.cpp.Tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.bravebex.gamesdk.core.ad.AdSdk;
import com.bravebex.gamesdk.core.attribution.AttrSdk;
import com.bravebex.gamesdk.core.cmp.CMPSdk;
import com.bravebex.gamesdk.core.notification.local.NotificationSdk;
import com.bravebex.gamesdk.core.notification.local.WakeupAlarmManager;

import game.cards.solitaire.klondike.fish.R;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FunctionLibrary {
    /**
     * Shared by every instance method below; set once by initData and never cleared here.
     */
    private static Cocos2dxActivity mActivity = null;
    private static final boolean mIsInDebugModel = false;
    private static String mVersionCode = "";
    private static String mVersionName = "";
    private static boolean mIsAndroidPad = false;
    private static boolean mIsChromeBook = false;
    /**
     * Held until initData can pass it to native code, so saveTopNotchHeight must be called before
     * initData for the value to reach the game.
     */
    private static int mNotchTopHeight = 0;

    public static void PrintFierbaseLog(String value){ Log.i("PasserLin Fb Log: ", value); }
    public static void PrintAdmobLog(String value){ Log.i("PasserLin Admob Log: ", value); }
    public static void PrintLogI(String value){ Log.i("PasserLin Debug Log: ", value); }
    public static void PrintLogE(String value){ Log.e("PasserLin Error Log: ", value); }

    /**
     * Posts to the GL thread because the native setter belongs to the game side; it sends whatever
     * height was saved beforehand, which stays 0 if nothing was saved.
     */
    public static void initData(Cocos2dxActivity activity) {
        mActivity = activity;
        mActivity.runOnGLThread(() -> {
            setTopNotchHeight(mNotchTopHeight);
        });
    }
    /**
     * Diagonal in inches from pixels divided by dpi on each axis; for example 1080x2340 at 400 dpi
     * gives 2.7 and 5.85, and sqrt(7.29 + 34.22) is about 6.44, formatted with six decimals.
     */
    public static String screenIncheStr(){
        Display display = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        return String.format("%f", Math.sqrt(x + y));
    }

    public static boolean isAndroidPad(){
        return mIsAndroidPad;
    }
    public static boolean isChromeBook(){
        return mIsChromeBook;
    }

    /**
     * Uses the passed activity instead of the stored one, so it can run before initData; it sets
     * both flags as a side effect.
     */
    public static boolean checkChromeBook(Activity activity){
        //计算屏幕大小
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        PrintLogI("screenInches:" + screenInches);
        //如果大于等于7寸，认为是pad
        mIsAndroidPad = screenInches >= 7;

        //如果大于等于11寸，且品牌和厂商都是google，则是chromebook
        mIsChromeBook = screenInches >= 11 && FunctionLibrary.getDeviceBrand().equals("google") && FunctionLibrary.getDeviceManufacturer().equals("google");

        return mIsChromeBook;
    }

    public static String getDeviceBrand(){
        String brand = Build.BRAND.toLowerCase();
        PrintLogI("getDeviceBrand:" + brand);
        return brand;
    }

    public static String getDeviceManufacturer(){
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        PrintLogI("getDeviceManufacturer:" + manufacturer);
        return manufacturer;
    }

    /**
     * Uses total device RAM in whole megabytes; 3891 MB passes the 1024 MB threshold, while 1000
     * MB fails it.
     */
    public static boolean supportCustom(){
        ActivityManager am = (ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        int totalRam = (int)(outInfo.totalMem / 1024 / 1024);
        PrintLogI("设备的运行总内存 totalMem: mb = " + totalRam);
        if(totalRam >= 1024) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns available memory in bytes, unlike getTotalMemery, which returns megabytes.
     */
    public static long getAvaliableMemery()
    {   
        ActivityManager am = (ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        PrintLogI("设备剩余运行内存 availMem: " + Formatter.formatFileSize(mActivity, outInfo.availMem));
        PrintLogI( String.format("%d", outInfo.availMem));
        return outInfo.availMem;
    }

    public static int getTotalMemery(){   
        ActivityManager am = (ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        // Integer division truncates, so 4,080,000,000 bytes becomes 3890 MB.
        return (int) (outInfo.totalMem / 1024 / 1024);
    }

    public static String getDeviceTotalRamString(){
        // Converts megabytes to gigabytes with one decimal; 3890 / 1024.0 = 3.799, which prints as
        // "3.8".
        double totalRam = getTotalMemery() / 1024.0;
        return String.format("%.1f", totalRam);
    }

    public static boolean isConnectNetwork()
    {
        ConnectivityManager connectivity = (ConnectivityManager) mActivity
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isSuccess = false;
        // With no active network the result is false; otherwise it reflects whether that network
        // reports itself available.
        if (connectivity.getActiveNetworkInfo() != null)
        {
            isSuccess = connectivity.getActiveNetworkInfo().isAvailable();
            PrintLogI("network is connecte");
        }
        else
        {
            isSuccess = false;
            PrintLogI("network not connecte");
        }
        return isSuccess;
    }
    public static void initWakeupAlarm(){
        mActivity.runOnUiThread(() -> {
            // The notification SDK is initialised in the same UI-thread task, just before the
            // reminder is scheduled.
            NotificationSdk.init(mActivity);
            // The game's daily reminder at the SDK's default hours; its tap opens AppActivity.
            NotificationSdk.sendAlarmRemind(WakeupAlarmManager.normalHours, 0, 0, 0, R.drawable.notify_small_icon, "Activity.ENTER", mActivity.getPackageName());
        });
    }
    public static void initAppVersion(){
        Context context = mActivity;
        if (null == context) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
            mVersionName = packageInfo.versionName;
            // Version code is stored as a decimal string; if the package lookup fails, both fields
            // keep their earlier values, which start empty.
            mVersionCode = String.format("%d", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        }
    }

    /**
     * Returns milliseconds, not seconds, until the next hour:minute. At 10:30 with a target of
     * 8:00, the difference is 2 > 0, so it rolls to tomorrow's 8:00 (about 77,400,000 ms). At 7:15
     * it stays today (about 2,700,000 ms). An exact current minute also rolls to tomorrow.
     */
    public static long getSecondsNextEarlyMorning(int hour, int minute) {
        Calendar cal = Calendar.getInstance();

        int current_hour = cal.get(Calendar.HOUR_OF_DAY);
        int current_minute = cal.get(Calendar.MINUTE);

        int value = current_hour - hour;
        if ( value > 0 || (value == 0 && (current_minute - minute >= 0))) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }else{
            cal.add(Calendar.DAY_OF_YEAR, 0);
        }
        // Seconds and milliseconds are zeroed so the target falls exactly on the minute; the
        // result is then shortened by the seconds already elapsed.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long end_mill= cal.getTimeInMillis();

        return  end_mill - System.currentTimeMillis();
    }

    //初始化相关的数据
    public static void initAndroidData(final int a, final int b){
        if(mActivity == null) {
            return;
        }
        // Version info is read first, then consent, billing and ads are initialised in that order
        // on the UI thread; ads start only when the device is not on the blocked list.
        mActivity.runOnUiThread(() -> {
            initAppVersion();

            CMPSdk.init(mActivity, "", false);
            BillingManager.initBilling(mActivity);
            if(isSupportAdDevice()) {
                AdSdk.initAds();
            }
        });
    }
    public static void testttt(){
        ActivityManager am = (ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        //总内存
        PrintLogI("设备的运行总内存 TotalMem: " + Formatter.formatFileSize(mActivity, outInfo.totalMem));
        //剩余可用内存
        PrintLogI("设备剩余运行内存 AvailMem: " + Formatter.formatFileSize(mActivity, outInfo.availMem));
        //app可分配最大内存
        PrintLogI("app可分配最大内存1 MaxMemory: " + am.getMemoryClass());
        // Runtime figures are converted from bytes to megabytes as floats for logging.
        PrintLogI("app可分配最大内存2 MaxMemory: " + (float) (Runtime.getRuntime().maxMemory() * 1.0/ (1024*1024)));
        //已经分配的内存
        PrintLogI("app当前分配内存 TotalMemory: " + (float) (Runtime.getRuntime().totalMemory() * 1.0/ (1024*1024)));
        //返回 Java 虚拟机中的空闲内存量。调用 gc 方法可能导致释放内存。
        PrintLogI("app当前分配剩余内存 FreeMemory: " + (float) (Runtime.getRuntime().freeMemory() * 1.0/ (1024*1024)));
    }

    public static void copyToClipboard(final String text){
        if(mActivity == null){
            return;
        }

        mActivity.runOnUiThread(() -> {
            ClipboardManager clipboardManager = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is fixed; only the text matters to the paste target.
            ClipData clipData = ClipData.newPlainText("Label", text);
            clipboardManager.setPrimaryClip(clipData);
        });
    }
    //弹窗，吐司提示
    public static void doAlert(final String text){

        if(mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(()-> {
                Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
        });
    }
    //跳转到商店相关，评分等等
    public static void doRate() {
        if(mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(() -> {
            String packageName = mActivity.getPackageName();

            try {
                // Opens the store page for this package through any app that handles the web link;
                // a failed launch is only logged.
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception e) {
                FunctionLibrary.PrintLogE(String.valueOf(e.getMessage()));
            }
        });

    }

    //跳转到分享相关
    public static void doShareText(String text) {

        if(mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(() -> {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                // The same text fills both the body and the subject, and the chooser is titled
                // "Share".
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, text);
                sendIntent.setType("text/plain");

                Intent shareIntent = Intent.createChooser(sendIntent, "Share");
                mActivity.startActivity(shareIntent);
            } catch (Exception e) {
                FunctionLibrary.PrintLogE(String.valueOf(e.getMessage()));
            }
        });

    }

    public static void logSingularEvent(String eventName){
        if(mActivity == null) return;

        // Logged here on the caller's thread before the attribution call is posted to the UI
        // thread.
        PrintLogI("logSingularEvent: " + eventName);

        mActivity.runOnUiThread(() -> {
            AttrSdk.trackEvent(eventName);
        });

    }

    public static boolean isInDebugModel() {
        return mIsInDebugModel;
    }

    public static void saveTopNotchHeight(int topNotchHeight) {
        mNotchTopHeight = topNotchHeight;
    }

    /**
     * Implemented in native code; initData invokes it on the GL thread.
     */
    native public static void setTopNotchHeight(int topNotchHeight);

    public static boolean isSupportAdDevice() {
        try {
            String device = Build.DEVICE;
            if(device != null)
            {
                // devices on which ads are not supported
                String[] testDevices = {
                        "HWDRA-MG",
                        "pettyl",
                        "tiare",
                        "CPH1803",
                        "j2corey20lte",
                        "j4corelte",
                        "1904",
                        "1906",
                        "2015",
                        "ellis",
                        "dandelion",
                        "a01core",
                        "RMX2185",
                        "panell_d",
                        "a02",
                        "blue",
                        "OP56F5",
                        "OP5B16L1",
                        "HNGFY-M",
                        "OP5EA7L1",
                        "cloud",
                        "a10s",
                };

                // Exact, case-sensitive comparison with Build.DEVICE; any match disables ads, and
                // an unmatched name, a null device or an exception leaves them enabled.
                for(int i = 0; i < testDevices.length ; i++) {
                    if(device.equals(testDevices[i]))
                    {
                        return false;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return true;
    }

    public static void setAdWinWidth(final int adWinWidth){
        // Uses the same device check as ad initialisation, so blocked devices never receive a
        // width.
        mActivity.runOnUiThread(() -> {
            if(isSupportAdDevice()) {
                AdSdk.setWinWidth(adWinWidth);
            }
        });
    }
}
