/*
 * Drives each `UtilSdk` call on a running AppActivity and checks its visible effect. The effects
 * checked are the clipboard, the next started intent for rate, share, web and mail, the last
 * toast, and memory and device answers. A separate test checks the lengths returned by
 * `UtilManager.generateRandomUUIDString`.
 */
package com.bravebex.gamesdk.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilSdkTest {

    @Test
    public void eachCallWorksOnTheActivity() {
        // `UtilSdk` acts through the started activity, so it must be running before any call.
        AppActivity activity = TestApp.start();

        UtilSdk.copyToClipboard("hello");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        UtilSdk.doRate();
        // `getNextStartedActivity` removes intents in order, so each call's intent is read right
        // after that call.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link ends with the app's own package id.
        assertTrue(rate.getDataString().endsWith("id=" + activity.getPackageName()));

        UtilSdk.doShareText("play with me");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the actual share intent in `EXTRA_INTENT`, which carries the text.
        assertEquals("play with me", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        UtilSdk.openWebUrl("https://example.com/help");
        assertEquals("https://example.com/help", shadowOf(activity).getNextStartedActivity().getDataString());

        UtilSdk.sendEmail("help@example.com", "Bug", "It froze");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("help@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("It froze", mail.getStringExtra(Intent.EXTRA_TEXT));

        UtilSdk.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        assertTrue(UtilSdk.getTotalMemory() >= UtilSdk.getAvailableMemory());
        assertTrue(UtilSdk.getAvailableMemory() >= 0);
        // The default Robolectric device is not expected to count as a Chromebook; StartTest
        // covers the opposite case.
        assertFalse(UtilSdk.checkChromeBook());
    }

    @Test
    public void uuidStringsHaveTheAskedLength() {
        assertEquals(0, UtilManager.generateRandomUUIDString(0).length());
        assertEquals(8, UtilManager.generateRandomUUIDString(8).length());
        // Seventy is more than the 36 characters of one standard UUID string, yet the exact length
        // is still expected.
        assertEquals(70, UtilManager.generateRandomUUIDString(70).length());
    }
}
