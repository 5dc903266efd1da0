/*
 * Gives static access to device helpers, and most calls forward straight to UtilManager. init must
 * run first, because it stores the Activity in UtilManager that openWebUrl uses to start
 * activities. getUUIDString and openWebUrl do their work here instead of forwarding.
 */
package com.bravebex.gamesdk.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.UUID;

public class UtilSdk {
    public static boolean checkChromeBook()
    {
        return UtilManager.checkChromeBook();
    }

    public static void copyToClipboard(String textToCopy)
    {
        UtilManager.copyToClipboard(textToCopy);
    }

    public static void doRate()
    {
        UtilManager.doRate();
    }

    public static void doShareText(String shareText)
    {
        UtilManager.doShareText(shareText);
    }

    public static String generateRandomUUIDString(int length)
    {
        return UtilManager.generateRandomUUIDString(length);
    }

    public static int getAvailableMemory()
    {
        return UtilManager.getAvailableMemory();
    }

    /// <summary>
    /// 获取总的可使用内存
    /// </summary>
    public static int getTotalMemory()
    {
        return UtilManager.getTotalMemory();
    }

   public static String getUUIDString()
    {
        // Returns a random type 4 UUID in its standard 36-character form with hyphens.
        return UUID.randomUUID().toString();
    }

    /// <summary>
    /// Cache application activity context.
    /// </summary>
    public static void init(Activity activity)
    {
        UtilManager.activity = activity;
    }

    public static  void openWebUrl(String webUrl)
    {
        try
        {
            Uri uri = Uri.parse(webUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Any exception here, such as a null stored Activity or no app able to handle the URI,
            // is caught and only printed, so the caller gets no signal.
            UtilManager.activity.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

   public static void sendEmail(String to, String subject, String text)
    {
        UtilManager.sendEmail(to, subject, text);
    }

    /// <summary>
    /// 显示 Toast 文字
    /// </summary>
    public static void showToast(String content)
    {
        UtilManager.showToast(content);
    }
}
