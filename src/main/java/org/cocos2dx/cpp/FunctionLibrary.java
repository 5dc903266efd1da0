/*
 * Gives the native game code static access to Android services. It caches the activity and layout,
 * builds the banner, interstitial and rewarded ad helpers, starts Firebase and billing, and then
 * answers calls for device info, sharing, vibration, store links and analytics. initData must run
 * first, since it fills every static field. Before that, wrappers that check their helper for null
 * return a default (0, false, "", 1 or 1.0), while methods that read mActivity directly would
 * throw. Toasts, web links, clipboard and rating are posted with runOnUiThread, and other calls
 * run on the caller's thread. The native methods at the end are implemented on the C++ side, and
 * of them only isNewUser is called in this class.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import org.cocos2dx.cpp.admob.AdBannerLibrary;
import org.cocos2dx.cpp.admob.AdFullLibrary;
import org.cocos2dx.cpp.admob.AdRewardLibrary;
import org.cocos2dx.cpp.billing.BillingHelper;
import org.cocos2dx.cpp.firebase.FirebaseHandler;
import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

public class FunctionLibrary {
    /**
     * Set by initData and read by nearly every method; it is null until then.
     */
    private static Cocos2dxActivity mActivity;
    /**
     * Used only by doShareImage to reach the external cache directory; the banner helper gets the
     * layout directly in initData.
     */
    private static FrameLayout mFrameLayout;

    /**
     * The three ad helpers are built together in initData and stay null before it, which is what
     * the null checks in the ad wrappers guard against.
     */
    private static AdBannerLibrary mBannerLib;
    private static AdFullLibrary mFullLib;
    private static AdRewardLibrary mRewardLib;

    /**
     * Only tested for null as a sign that initData ran; every Firebase call below goes through
     * FirebaseHandler's static methods.
     */
    private static FirebaseHandler mFirebaseHandler;
    /**
     * Both are cached from the package info at startup and stay "" if the package lookup fails.
     */
    private static String mVersionName = "";
    private static String mVersionCode = "";

    /**
     * Call once before any other method. It records the activity, caches version data, picks the
     * debug or release ad unit IDs, and then starts the ad helpers, Firebase and billing in that
     * order.
     */
    public static void initData(Cocos2dxActivity activity, final FrameLayout layout) {
        mActivity = activity;
        mFrameLayout = layout;

        PackageManager manager = activity.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            mVersionName = info.versionName;
            // versionCode is an int, so a code of 42 is stored as the string "42".
            mVersionCode = String.format("%d", info.versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        String bannerId, fullId1, rewardId1, rewardId2, rewardId3;

        // Tools.getIsDebug chooses between two fixed sets of unit IDs; both branches assign all
        // five, so the constructors below always receive values.
        if (Tools.getIsDebug()) {
            bannerId = "ca-app-pub-3940256099942544/6300978111";
            fullId1 = "ca-app-pub-3940256099942544/1033173712";
            rewardId1 = "ca-app-pub-3940256099942544/5224354917";
            rewardId2 = "ca-app-pub-3940256099942544/5224354917";
            rewardId3 = "ca-app-pub-3940256099942544/5224354917";

        } else {
            //release
            bannerId = "YOUR_BANNER_AD_UNIT_ID";
            fullId1 = "YOUR_INTERSTITIAL_AD_UNIT_ID";
            rewardId1 = "YOUR_REWARDED_AD_UNIT_ID_1";
            rewardId2 = "YOUR_REWARDED_AD_UNIT_ID_1";
            rewardId3 = "YOUR_REWARDED_AD_UNIT_ID_2";
        }

        // The banner helper is the only one given the layout; the interstitial and rewarded
        // helpers take just the activity and their IDs.
        mBannerLib = new AdBannerLibrary(mActivity, layout, bannerId);
        mFullLib = new AdFullLibrary(mActivity, fullId1);
        mRewardLib = new AdRewardLibrary(mActivity, rewardId1, rewardId2, rewardId3);

        // The instance is kept only as an initialized marker; the setup itself goes through the
        // static init.
        mFirebaseHandler = new FirebaseHandler();
        FirebaseHandler.init(mActivity);

        BillingHelper.initHelper(mActivity);
    }

    /**
     * Lifecycle calls reach the banner helper only; the interstitial and rewarded helpers get
     * none.
     */
    public static void onPause() {
        if (mBannerLib != null) mBannerLib.onPause();
    }

    public static void onResume() {
        if (mBannerLib != null) mBannerLib.onResume();
    }

    public static void onDestroy() {
        if (mBannerLib != null) mBannerLib.onDestroy();
    }

    /**
     * Returns "" until initData has created the Firebase handler.
     */
    public static String getStringRemoteConfig(String key) {
        String retStr = "";
        if (mFirebaseHandler != null) {
            retStr = FirebaseHandler.getStringRemoteConfig(key);
        }
        return retStr;
    }

    /**
     * Total RAM in bytes from ActivityManager.MemoryInfo; throws if initData has not yet set
     * mActivity.
     */
    public static long getTotalMemery() {
        ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.totalMem;
    }

    /**
     * Integer-divides the byte count by 1,000,000, then divides by 1024 and keeps one decimal. For
     * example, 4,000,000,000 bytes gives 4000, and 4000/1024 = 3.906 is shown as "3.9".
     * String.format uses the default locale, so some locales print a comma instead of a dot.
     */
    public static String getDeviceTotalRamString() {
        //in mb
        long totalRam = (getTotalMemery() / (1000000));

        String ramString = String.format("%.1f", (double) totalRam / 1024);

        return ramString;
    }

    /**
     * Turns the native isNewUser answer into "1" for a new user and "0" otherwise.
     */
    public static String getUserTypeString() {
        String retStr;
        boolean isNewUser = isNewUser();
        if (isNewUser) {
            retStr = "1";
        } else {
            retStr = "0";
        }

        return retStr;
    }

    /**
     * Returns the value cached by initData, unlike getCurVersionName, which asks the package
     * manager on each call.
     */
    public static String getVersionName() {
        return mVersionName;
    }

    /**
     * Reads versionName afresh. A null or empty name, a missing package or any other exception all
     * give "".
     */
    public static String getCurVersionName() {
        String versionName = "";
        try {
            PackageManager pManager = mActivity.getPackageManager();
            if (pManager != null) {
                PackageInfo pInfo = pManager.getPackageInfo(mActivity.getPackageName(), 0);
                versionName = pInfo.versionName;
                if (versionName != null && versionName.length() > 0) {
                    return versionName;
                } else {
                    versionName = "";
                }
            }

        } catch (Exception e) {
            Tools.printError("func getVersionName" + e.getMessage());
        }

        return versionName;
    }

    /**
     * Returns the root of external storage rather than a screenshots folder, and "" when storage
     * is not mounted.
     */
    public static String getScreenshotsPath() {
        String path = "";
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (path == null) return "";

        } else {
            return "";
        }
        return path;
    }

    /**
     * Returns the int versionCode, or 0 if the lookup throws.
     */
    public static int getCurVersionCode() {
        int ret = 0;
        try {
            PackageManager pManager = mActivity.getPackageManager();

            if (pManager != null) {
                PackageInfo pInfo = pManager.getPackageInfo(mActivity.getPackageName(), 0);
                ret = pInfo.versionCode;
            }
        } catch (Exception e) {
            Tools.printError("fun VersionInfo: " + e.getMessage());
        }

        return ret;
    }


    /**
     * Toasts need a Looper thread, so the message is posted to the UI thread; with no activity yet
     * the call does nothing.
     */
    public static void doAlert(final String message) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Opens the URL with an ACTION_VIEW intent on the UI thread; a missing handler or a bad URI is
     * caught and only logged.
     */
    public static void openWebUrl(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri webpage = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One vibration lasting ms milliseconds; the int is widened to the long that the Vibrator call
     * takes.
     */
    public static void doShake(int ms) {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(ms);
    }

    public static void doLoopShake(boolean isShort) {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on times, starting with a delay: wait 1000 ms, vibrate
        // 2000 ms, pause 2000 ms, vibrate 50 ms. Repeat index 0 loops from the start until
        // doCancelShake stops it.
        long[] pattern = {1000, 2000, 2000, 50};

        vibrator.vibrate(pattern, 0);
    }

    /**
     * Stops any vibration in progress, including the repeating pattern from doLoopShake.
     */
    public static void doCancelShake() {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }

    /**
     * Analytics calls are dropped silently until initData has created the handler.
     */
    public static void doEventByName(String name) {
        if (mFirebaseHandler != null) {
            FirebaseHandler.doEventByName(name);
        }
    }

    public static void doEventByBundle(String name, final Bundle bundle) {

        if (mFirebaseHandler != null) {
            FirebaseHandler.doEventByBundle(name, bundle);
        }
    }

    public static void doEventByParam(String name, String param) {
        if (mFirebaseHandler != null) {
            FirebaseHandler.doEventByParam(name, param);
        }
    }

    /**
     * the list of user installed apps
     */

    public static String getInstallApps() {

        // Builds a comma-separated list of "package;label" pairs for apps without FLAG_SYSTEM,
        // with spaces removed from each label. For example, com.example.game labelled "My Game"
        // gives "com.example.game;MyGame". Packages with no versionName are skipped.
        List<PackageInfo> packages = mActivity.getPackageManager().getInstalledPackages(0);
        String retApps = "";
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo p = packages.get(i);

            if (p.versionName == null) {
                continue;
            }

            if (filterApp(p.applicationInfo)) {
                String packageName = p.applicationInfo.loadLabel(mActivity.getPackageManager()).toString();
                packageName = packageName.replaceAll(" ", "");

                String Item = p.packageName + ";" + packageName;

                // The first item is added without a separator, so the list never starts with a
                // comma.
                if (retApps.length() == 0) {
                    retApps = Item;
                } else {
                    retApps += "," + Item;
                }
            }
        }

        return retApps;
    }

    /**
     * True when FLAG_SYSTEM is clear, which keeps system apps out of getInstallApps.
     */
    public static boolean filterApp(ApplicationInfo info) {
        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            return true;
        }

        return false;
    }


    /**
     * Sends msg as both the body and the subject through a chooser; any failure is logged.
     */
    public static void doShareText(String msg) {
        try {
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            intent.putExtra(Intent.EXTRA_SUBJECT, msg);
            intent.setType("text/plain");
            mActivity.startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception e) {
            Tools.printError("func doShareText: " + e.getMessage().toString());
        }
    }


    public static void doShareImage(String fileName, String msg, String title) {
        String filePath = "";
        // A fileName containing "/" is treated as a full path and copied to share.png in the
        // external cache, replacing any earlier copy. Otherwise it is taken as a name under
        // DCIM/Screenshots on external storage. The chosen file is then shared as an image, with
        // msg as the text and title as the subject.
        if (fileName != null && fileName.contains("/")) {
            File shareFile = mFrameLayout.getContext().getExternalCacheDir();
            shareFile = new File(shareFile, "share.png");
            Tools.printInfo("func share file type is " + shareFile.getAbsolutePath().toString());
            try (FileInputStream ins = new FileInputStream(fileName);
                 FileOutputStream out = new FileOutputStream(shareFile)) {
                byte[] buffer = new byte[1024];
                int read;
                // Copies in 1024-byte chunks until read returns -1. A failed copy is logged, but
                // the share still goes ahead with the cache path.
                while ((read = ins.read(buffer, 0, 1024)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();

            } catch (Exception e) {
                Tools.printError("doShareImage" + e.getMessage().toString());
            }
            filePath = shareFile.getPath();

        } else {
            // Without mounted external storage there is nowhere to look, so the share is dropped.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (filePath.isEmpty()) {
                    return;
                }
                filePath = filePath + "/DCIM/Screenshots/";
                filePath = filePath + fileName;
            } else {
                //not exist sdcard
                return;
            }
        }

        if (filePath == null || filePath.isEmpty()) {
            return;
        }

        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.putExtra(Intent.EXTRA_TEXT, msg);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.setType("image/*");
            mActivity.startActivity(Intent.createChooser(intent, "Share"));

        } catch (Exception e) {
            Tools.printError("func " + e.getMessage());
        }
    }

    // moves the picture into DCIM/Screenshots and lets the media scanner pick it up
    public static boolean doCopyPictureToPhoto(String srcPath, String fileName) {
        String dirPath = null;
        // A false result means external storage isn't mounted or the copy failed.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (rootPath == null) {
                return false;
            }
            dirPath = rootPath + "/DCIM/Screenshots/";
        }

        // Storage that is not mounted leaves dirPath null, which ends the method here with false.
        if (dirPath == null) {
            return false;
        }

        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            // A missing source file is not treated as an error: nothing is copied, and the method
            // still returns true.
            File srcFile = new File(srcPath);
            if (srcFile.exists()) {
                try (InputStream ins = new FileInputStream(srcPath);
                     FileOutputStream out = new FileOutputStream(dirPath + fileName)) {
                    // The whole file is copied in one read into a buffer sized by available().
                    // fileName is joined to the directory without a separator, so "a.png" lands at
                    // .../DCIM/Screenshots/a.png.
                    byte[] buffer = new byte[ins.available()];
                    out.write(buffer, 0, ins.read(buffer));
                }
                // The media scan is requested before the source is deleted, and the result of the
                // delete is not checked.
                MediaScannerConnection.scanFile(mActivity, new String[]{dirPath + fileName}, null, null);
                srcFile.delete();
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * Tries sources in order and returns the first non-empty one, prefixed to show its origin. The
     * Wi-Fi MAC has its colons removed, e.g. "a1:b2:c3:d4:e5:f6" becomes "wifia1b2c3d4e5f6"; the
     * placeholder "02:00:00:00:00:00" that Android 6 and later give every app counts as no value. Any
     * exception, or no value from any source, gives "".
     */
    public static String getDeviceIdentify() {

        try {

            String strID = new String();

            WifiManager wifiManager = ((WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (null != wifiInfo) {
                strID = wifiInfo.getMacAddress();
            }

            if (null != strID && strID.length() > 0 && !"02:00:00:00:00:00".equals(strID)) {
                strID = "wifi" + strID;
                strID = strID.replaceAll(":", "");
                Tools.printInfo("func getDeviceIdentify: " + strID);
                return strID.toString();
            }


            // The phone-state sources are tried only with READ_PHONE_STATE granted. The device ID
            // comes before the SIM serial, prefixed "imei" and "sn" respectively.
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
                strID = tm.getDeviceId();
                if (null != strID && strID.length() > 0) {
                    strID = "imei" + strID;
                    Tools.printInfo("func deviceId: " + strID);
                    return strID.toString();
                }

                strID = tm.getSimSerialNumber();
                if (null != strID && strID.length() > 0) {
                    strID = "sn" + strID;
                    Tools.printInfo("func deviceid: " + strID);
                    return strID.toString();
                }
            }
        } catch (Exception e) {

        }
        return "";
    }


    /**
     * The clipboard is set on the UI thread with a plain-text clip labelled "Label".
     */
    public static void doCopyToClipboard(final String string) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", string);
                clipboard.setPrimaryClip(clip);
            }
        });
    }

    /**
     * Opens the app's store page by package name on the UI thread; any failure to start the
     * activity is swallowed.
     */
    public static void doRate() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String appName = mActivity.getPackageName();
                Tools.printInfo("func doRate getPackageName: " + appName);
                try {
                    try {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                    } catch (ActivityNotFoundException e) {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * True only for ORIENTATION_PORTRAIT; landscape and undefined orientations both give false.
     */
    public static boolean isScreenPortrait() {
        return (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Returns false when Build.DEVICE exactly and case-sensitively matches a name in either block
     * list. The second list is checked only if the first found no match. A null device name or an
     * exception leaves the default of true.
     */
    public static boolean isCanShowBannerAdDevice() {

        boolean retVal = true;

        try {

            String deviceName = Build.DEVICE;
            Log.d("QQQ", "Device Name is " + deviceName);

            if (deviceName != null) {
                //сравниваем имя устройства со списком устройств

                String[] fbadfaildevice_info = {"bali", "HWJAT-M", "HWMRD-M1", "clover", "HWAMN-M", "HWKSA-M", "Pearl_K2", "EasyTAB8MPCS", "EasyTAB8MPCS"};
                Tools.printInfo("___:Jewel device_info: device:" + deviceName);
                for (int i = 0; i < fbadfaildevice_info.length; i++) {
                    if (deviceName.equals(fbadfaildevice_info[i])) {
                        retVal = false;
                        break;
                    }
                }

                if (retVal) {
                    String[] admopfaildevice_info = {"EasyTAB8MPCS", "P963F01D", "Faraday", "P963F50", "P963F02", "P963F01", "W-V800", "ADVAN_G5", "W-V720", "AK47"};
                    for (int i = 0; i < admopfaildevice_info.length; i++) {
                        if (deviceName.equals(admopfaildevice_info[i])) {
                            retVal = false;
                            break;
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return retVal;
    }

    /**
     * Falls back to 1 when Firebase was never set up, so callers see a nonzero default rather than
     * 0.
     */
    public static int getRemoteConfig(String key) {
        int value = 1;
        if (mFirebaseHandler != null) {
            value = FirebaseHandler.getRemoteConfig(key);
        }
        return value;
    }

    public static String getOnlineParam(String strKey) {
        String ret = "0";
        return ret;
    }

    /**
     * Reports 0 until the banner helper exists; getBannerHeight behaves the same way.
     */
    public static float getBannerWidth() {
        float fRet = 0;
        if (mBannerLib != null) {
            fRet = mBannerLib.getBannerWidth();
        }

        return fRet;
    }

    public static float getBannerHeight() {
        float fRet = 0;
        if (mBannerLib != null) {
            fRet = mBannerLib.getBannerHeight();
        }

        return fRet;
    }

    /**
     * A no-op before initData; otherwise the flag goes straight to showBannerAd.
     */
    public static void setBannerVisible(boolean visible) {
        if (mBannerLib != null) {
            mBannerLib.showBannerAd(visible);
        }
    }


    public static void setBannerIsTop(boolean bTop) {
        if (mBannerLib != null) {
            mBannerLib.setBannerIsTop(bTop);
        }
    }


    /**
     * Loads only the banner, and only on devices that pass isCanShowBannerAdDevice; interstitials
     * and rewarded ads are requested separately.
     */
    public static void startLoadAds() {

        if (isCanShowBannerAdDevice()) {
            if (mBannerLib != null) {
                mBannerLib.loadBannerAd();
            }
        }
    }


    public static boolean isBannerLoaded() {
        boolean isLoad = false;
        if (mBannerLib != null) {
            isLoad = mBannerLib.isBannerLoaded();
        }
        return isLoad;
    }

    public static void setWinWidth(int nWidth) {
        if (mBannerLib != null) {
            mBannerLib.setWinWidth(nWidth);
        }
    }

    //Full start
    public static void doRequestFullAd() {
        if (mFullLib != null) {
            mFullLib.loadFullAd();
        }
    }

    public static void doShowFullAd() {
        if (mFullLib != null) {
            mFullLib.showFullAd();
        }
    }

    /**
     * Reports the interstitial's loaded state from isFullAdLoaded, and false before initData.
     */
    public static boolean isFullAdFinished() {
        boolean isFinished = false;
        if (mFullLib != null) {
            isFinished = mFullLib.isFullAdLoaded();
        }
        return isFinished;
    }

    //Full end


    //Reward start
    public static void doLoadRewardAd() {
        if (mRewardLib != null) {
            mRewardLib.load();
        }
    }

    /**
     * Always passes true to the reward helper's show, and does nothing before initData.
     */
    public static void doShowRewardAd() {
        if (mRewardLib != null) {
            mRewardLib.show(true);
        }
    }

    /**
     * False before initData; otherwise returns the reward helper's own availability check.
     */
    public static boolean isRewardAvailable() {
        boolean isLoaded = false;
        if (mRewardLib != null) {
            isLoaded = mRewardLib.isAvailable();
        }
        return isLoaded;
    }

    //Reward end


    public static void doSendEmail() {

    }

    public static void doLoadOpenAd() {

    }

    public static void doShowOpenAd() {


    }

    public static boolean isLoadedOpenAd() {
        boolean isLoaded = false;

        return isLoaded;
    }

    public static String getInternalToatalSpace() {
        String ret = "";


        return ret;
    }

    public static String getMemoryFree() {
        String ret = "";


        return ret;
    }

    /**
     * Each ID string is handed to its helper unparsed, and a helper that is still null is skipped.
     */
    public static void setAdmobSecondaryIds(String bannerIds, String fullIds) {
        if (mBannerLib != null) {
            mBannerLib.setSecondaryUnitIds(bannerIds);
        }

        if (mFullLib != null) {
            mFullLib.setSecondaryUnitIds(fullIds);
        }
    }

    public static void initBillClient() {
    }

    /**
     * Falls back to 1.0 before initData, matching the default of 1 in getRemoteConfig.
     */
    public static double getDoubleRemoteConfig(String key) {

        double value = 1.0;
        if (mFirebaseHandler != null) {
            value = FirebaseHandler.getDoubleRemoteConfig(key);
        }

        return value;
    }

    public static void doOpenStoreUrl(String url) {

        PackageManager pm = mActivity.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        boolean isInstalled = false;
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo p = packages.get(i);
            if (p != null) {
                if (p.packageName.equals(url)) {
                    isInstalled = true;
                    break;
                }
            }
        }

        try {

            //已安装: 直接启动
            if (isInstalled == true) {
                Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(url);
                mActivity.startActivity(intent);
            }
            //没有安装：去商店打开
            else {
                String directUrl = "market://details?id=" + url;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(directUrl));
                mActivity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void doListDeveloperApps(String url) {
        try {
            String directUrl = "market://search?q=pub:" + url;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(directUrl));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //from cpp

    public static native void onRemoteConfigLoaded();

    public static native void onBannerShow();

    public static native void onBannerOpened();

    /**
     * Answered by the C++ side; getUserTypeString turns the result into "1" or "0".
     */
    public static native boolean isNewUser();

    public static native void onRewardedAdLoaded();

    public static native void onRewardedAdShowed();

    public static native void onRewardedAdClicked();

    public static native void onRewardedAdCanceled();

    public static native void onRewardedAdEarned();

    public static native void onInterstitialClosed();

    public static native void onOpenAdClosed();

}
