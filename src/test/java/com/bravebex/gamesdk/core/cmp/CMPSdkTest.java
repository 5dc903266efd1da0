/*
 * Robolectric tests of CMPSdk over the AdMob consent manager. Setup clears the manager's static
 * debug and consent-requested flags, starts the app and gives the device an Android ID. A form
 * counts as shown when the UserMessagingPlatform tag logged a message starting "consent form
 * shown". The tests cover a debug EEA run where the form is shown and answered, a run outside the
 * EEA with no form, and form errors that still give the engine its callback.
 */
package com.bravebex.gamesdk.core.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.bravebex.gamesdk.cmp.admobadapter.AdmobCmpManager;
import com.google.android.ump.FormError;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CMPSdkTest {
    private AppActivity activity;

    /** The consent manager keeps its state in statics: each test starts it anew. */
    @Before
    public void start() {
        AdmobCmpManager.debugEnabled = false;
        AdmobCmpManager.consentRequested = false;
        activity = TestApp.start();
        // A device always has one; Robolectric's has none.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /**
     * Reads the log lines Robolectric captured for the tag; a missing line means no form was
     * presented.
     */
    private static boolean formShown() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UserMessagingPlatform")) {
            if (item.msg.startsWith("consent form shown")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void inADebugEeaRunTheFormIsShownAndAnswered() {
        // The third argument, true here and false in the other tests, decides whether the run
        // counts as inside the EEA, as isGDPRCountry shows.
        CMPSdk.init(activity, "", true);
        CMPSdk.startGDPR();
        TestApp.idle();
        assertTrue(formShown());
        assertTrue(TestApp.nativeCalls().contains("onGDPRShowedNative"));
        assertTrue(AdmobCmpManager.consentInformation.canRequestAds());
        assertTrue(TestApp.events().contains("gdpr_start_form_finish"));
        assertTrue(CMPSdk.isGDPRCountry());

        // The update form runs only here, in the EEA case, and logs its own finish event.
        CMPSdk.updateGDPR();
        TestApp.idle();
        assertTrue(TestApp.events().contains("gdpr_update_form_finish"));
        assertEquals(2, CMPSdk.getAdLevels());
        assertFalse(CMPSdk.getHasInitAd());
    }

    @Test
    public void outsideTheEeaNoFormIsShownAndAdsMayBeRequested() {
        CMPSdk.init(activity, "", false);
        TestApp.idle();
        assertFalse(CMPSdk.isGDPRCountry());
        CMPSdk.startGDPR();
        CMPSdk.updateGDPR();
        TestApp.idle();
        assertFalse(formShown());
        assertTrue(TestApp.nativeCalls().contains("onGDPRShowedNative"));
        assertTrue(AdmobCmpManager.consentInformation.canRequestAds());
        assertFalse("no update outside the EEA", TestApp.events().contains("gdpr_update_form"));
    }

    @Test
    public void aFormErrorStillAnswersTheEngine() {
        CMPSdk.init(activity, "", false);
        TestApp.idle();
        AdmobCmpManager.onConsentFormComplete(new FormError(FormError.ErrorCode.INTERNET_ERROR, "offline"));
        AdmobCmpManager.onStartFormError(new FormError(FormError.ErrorCode.TIME_OUT, "slow"));
        TestApp.idle();
        // The completion error and the start error each send the callback, so it is counted twice.
        assertEquals(2, TestApp.nativeCalls().stream().filter("onGDPRShowedNative"::equals).count());
        assertTrue(TestApp.events().contains("gdpr_start_form_exception"));
    }
}
