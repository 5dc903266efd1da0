/*
 * Static helpers that work through a shared activity field. Those that touch the UI or start other
 * apps post their work to the activity's UI thread and return at once, so any failure is only
 * logged inside that task. The others compute straight away: screen-size checks, random hex
 * strings and memory figures. Every method except generateRandomUUIDString needs the activity to
 * be set first.
 */
package com.bravebex.gamesdk.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.util.UUID;

/**
 * Device and app utilities behind UtilSdk, done the way the engine bridge does them.
 * UtilSdk.init sets the activity.
 */
public class UtilManager {
    private static final String TAG = "UtilManager";
    /**
     * Null until UtilSdk.init sets it. Every method here except generateRandomUUIDString
     * dereferences it.
     */
    public static Activity activity;

    /**
     * A screen of 11 inches or more whose brand and maker are both google.
     */
    public static boolean checkChromeBook() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // For example, 2560×1600 pixels at 240 dpi gives 10.67 and 6.67 inches. The diagonal is
        // sqrt(113.8 + 44.4) ≈ 12.58, which passes the 11-inch test. The pixel count is divided by
        // a float dpi, so there is no integer truncation.
        double screenInches = Math.sqrt(x + y);
        return screenInches >= 11 && Build.BRAND.toLowerCase().equals("google")
                && Build.MANUFACTURER.toLowerCase().equals("google");
    }

    public static void copyToClipboard(String textToCopy) {
        // The clipboard is written later on the UI thread, so it may not have changed yet when
        // this method returns.
        activity.runOnUiThread(() -> {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", textToCopy));
        });
    }

    public static void doRate() {
        activity.runOnUiThread(() -> {
            try {
                // The store URL is built from the app's own package name. If no app can open it,
                // startActivity throws, and the error is logged.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        });
    }

    public static void doShareText(String shareText) {
        activity.runOnUiThread(() -> {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // The same text fills the subject as well as the body, for apps that read only one
                // of them.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
                sendIntent.setType("text/plain");
                activity.startActivity(Intent.createChooser(sendIntent, "Share"));
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Hex digits of random UUIDs, as many as asked.
     */
    public static String generateRandomUUIDString(int length) {
        StringBuilder builder = new StringBuilder();
        // Each UUID adds 32 hex digits once its dashes are removed. For length 40, two UUIDs give
        // 64 digits, cut to 40.
        while (builder.length() < length) {
            builder.append(UUID.randomUUID().toString().replace("-", ""));
        }
        // For zero or a negative length the loop never runs. Math.max keeps substring from getting
        // a negative end, so the result is an empty string.
        return builder.substring(0, Math.max(length, 0));
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the object passed in, which is why a new MemoryInfo is created on
        // each call.
        am.getMemoryInfo(outInfo);
        return outInfo;
    }

    /**
     * Free RAM in whole MB.
     */
    public static int getAvailableMemory() {
        // The division is on longs and truncates. For example, 3,221,225,472 bytes gives 3072 MB.
        // The int cast then holds any real RAM size.
        return (int) (memoryInfo().availMem / 1024 / 1024);
    }

    /**
     * Total RAM in whole MB.
     */
    public static int getTotalMemory() {
        return (int) (memoryInfo().totalMem / 1024 / 1024);
    }

    public static void sendEmail(String to, String subject, String text) {
        activity.runOnUiThread(() -> {
            try {
                // ACTION_SENDTO with a mailto: URI limits the apps that can answer to those that
                // handle mail.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                // EXTRA_EMAIL expects an array of addresses, even for one recipient.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {to});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        });
    }

    public static void showToast(String content) {
        // The toast is built on the UI thread, so this method can be called from any thread.
        activity.runOnUiThread(() -> Toast.makeText(activity, content, Toast.LENGTH_SHORT).show());
    }
}
