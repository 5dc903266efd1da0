/*
 * Runs the Google User Messaging Platform consent flow and reports each outcome through
 * CMPSdk.onGDPRShowed. init must come first: it stores the activity, builds the static
 * consentInformation and requestParams and starts a consent info request. When logging is on,
 * those parameters force an EEA test geography. startGDPR and updateGDPR share the static
 * consentRequested flag: once a request has succeeded they show the consent or privacy options
 * form at once, and otherwise they request again and show the form on success. The static
 * callbacks read consentInformation and pass canRequestAds with an error code (0 on success) to
 * CMPSdk, logging Firebase events on the way.
 */
package com.bravebex.gamesdk.cmp.admobadapter;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.bravebex.gamesdk.core.cmp.CMPSdk;
import com.bravebex.gamesdk.core.cmp.ICMPManager;
import com.bravebex.gamesdk.core.firebase.FirebaseManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdmobCmpManager implements ICMPManager {
    /**
     * Static and read by the static callbacks, so it must be set by init before any of them runs.
     * Before each repeated request it is replaced with a fresh getConsentInformation result.
     */
    public static ConsentInformation consentInformation;
    public static ConsentRequestParameters requestParams;
    /**
     * Set true by init when enableLog is passed, and init never sets it back to false. While it is
     * true, isGDPRCountry always returns true.
     */
    public static boolean debugEnabled = false;
    /**
     * Null until init. startGDPR and updateGDPR return early while it is null, and every UMP call
     * is posted to this activity's UI thread.
     */
    public Activity activity = null;

    // use set device id to allow debug
    public static String testDeviceHash = "";

    // 添加标记位，表示是否已经调用过requestConsentInfoUpdate
    public static boolean consentRequested = false;

    public static AdmobCmpManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void setURL(String firstUrl, String secondUrl) {
        Log.e("GdprManager", "setURL is not used in Admob CMP Manager.");
    }

    @Override
    public void init(Activity activity, boolean enableLog) {
        Log.e("GdprManager", "初始化GDPR");
        this.activity = activity;
        if (enableLog) {
            debugEnabled = true;
            // Test devices are matched by the uppercase hex MD5 of ANDROID_ID, which is the value
            // the debug settings receive below.
            String ANDROID_ID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(ANDROID_ID.getBytes());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest.digest()) {
                    // Java bytes are signed, so negative values are shifted into 0..255 and values
                    // below 16 get a leading zero. A byte of -1 becomes "ff" and a byte of 5
                    // becomes "05", giving 32 hex digits before toUpperCase.
                    int i = b;
                    if (i < 0) {
                        i += 256;
                    }
                    if (i < 16) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(i));
                }
                ANDROID_ID = sb.toString().toUpperCase();
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
                // Without MD5 the hash is empty, but the EEA debug geography below is still
                // applied.
                ANDROID_ID = "";
            }
            Log.i("GdprManager", "ANDROID_ID:" + ANDROID_ID);
            testDeviceHash = ANDROID_ID;
        }
        consentInformation = UserMessagingPlatform.getConsentInformation(this.activity);
        if (debugEnabled) {
            // In debug mode the consent flow acts as if this device were in the EEA, wherever it
            // actually is.
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this.activity.getApplicationContext())
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId(testDeviceHash)
                    .build();
            requestParams = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .setConsentDebugSettings(debugSettings)
                    .build();
        } else {
            requestParams = new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        }
        // Not awaited. A startGDPR or updateGDPR call made before its success callback sees
        // consentRequested as false and sends its own request.
        requestConsentInfoOnInit();
    }

    /**
     * @return true in debug mode or if privacy options are required
     */
    @Override
    public boolean isGDPRCountry() {
        if (debugEnabled)
            return true;
        // Before init there is no consent information, so the answer is false unless debug mode is
        // on. After init, any status other than NOT_REQUIRED, including UNKNOWN, returns true.
        if (consentInformation == null)
            return false;
        return consentInformation.getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    @Override
    public void startGDPR() {
        // Without init this returns with no CMPSdk callback, so a caller waiting on onGDPRShowed
        // hears nothing.
        if (activity == null) {
            Log.e("GdprManager", "startGDPR: GDPRSDK is not inited");
            return;
        }
        activity.runOnUiThread(() -> {
            Log.d("GdprManager", "startGDPR: Executing CMP flow");
            startConsentFlow();
        });
    }

    @Override
    public void updateGDPR() {
        if (activity == null) {
            return;
        }
        // Outside GDPR scope no form is shown and CMPSdk is not called back.
        if (isGDPRCountry()) {
            FirebaseManager.logNullParamEvent("gdpr_update_form");
            activity.runOnUiThread(() -> {
                // 通过Flag标志位判断是否已经调用过requestConsentInfoUpdate
                if (consentRequested) {
                    Log.d("GdprManager", "updateGDPR: Already requested, showing privacy options form");
                    showPrivacyOptionsForm();
                } else {
                    Log.d("GdprManager", "updateGDPR: requestConsentInfoUpdate not called yet, calling first");
                    consentInformation = UserMessagingPlatform.getConsentInformation(activity);
                    consentInformation.requestConsentInfoUpdate(activity,
                            requestParams,
                            () -> {
                                // Setting the flag here lets later updates skip the request and go
                                // straight to the privacy options form.
                                consentRequested = true;
                                Log.d("GdprManager", "updateGDPR: requestConsentInfoUpdate success, now showing privacy options form");
                                showPrivacyOptionsForm();
                            },
                            AdmobCmpManager::onUpdateConsentError
                    );
                }
            });
        }
    }

    // 如果启动失败，回调gdprComplete，传入canRequestAds状态和错误信息
    public static void onUpdateConsentError(FormError formError) {
        // Runs when the update request fails. The form is never shown, and CMPSdk gets the consent
        // state UMP already holds along with the request error code.
        Log.w("GdprManager", "updateGDPR requestConsentInfoUpdate error: " + formError.getErrorCode() + ": " + formError.getMessage());
        FirebaseManager.logNullParamEvent("gdpr_update_form_exception");
        boolean canRequestAds = consentInformation.canRequestAds();
        int errorCode = formError.getErrorCode();
        Log.d("GdprManager", "onGDPRComplete: 完成GDPR操作");
        CMPSdk.onGDPRShowed(canRequestAds, errorCode);
    }

    // 启动Consent Form，弹窗错误时回调
    public static void onStartFormError(FormError formError) {
        // Runs when the request in startConsentFlow fails. No consent form is loaded, and CMPSdk
        // gets the request error code.
        Log.d("GdprManager", "未启动CMP弹窗, canRequest is " + consentInformation.canRequestAds());
        FirebaseManager.logNullParamEvent("gdpr_start_form_exception");
        Log.w("GdprManager", formError.getErrorCode() + ": " + formError.getMessage());
        boolean canRequestAds = consentInformation.canRequestAds();
        int errorCode = formError.getErrorCode();
        Log.d("GdprManager", "onGDPRComplete: 完成GDPR操作");
        CMPSdk.onGDPRShowed(canRequestAds, errorCode);
    }

    // 启动Consent Form，完成时回调
    public static void onConsentFormComplete(FormError formError) {
        Log.d("GdprManager", "启动CMP弹窗, canRequest is " + consentInformation.canRequestAds());
        if (formError != null) {
            Log.w("GdprManager", formError.getErrorCode() + ": " + formError.getMessage());
        }
        // The finish event is logged in both cases. A null formError sends code 0 to CMPSdk;
        // otherwise the form's error code is sent.
        FirebaseManager.logNullParamEvent("gdpr_start_form_finish");
        if (formError == null) {
            boolean canRequestAds = consentInformation.canRequestAds();
            Log.d("GdprManager", "onGDPRComplete: 完成GDPR操作");
            CMPSdk.onGDPRShowed(canRequestAds, 0);
        } else {
            boolean canRequestAds = consentInformation.canRequestAds();
            int errorCode = formError.getErrorCode();
            Log.d("GdprManager", "onGDPRComplete: 完成GDPR操作");
            CMPSdk.onGDPRShowed(canRequestAds, errorCode);
        }
    }

    // 更新Consent Form，完成时回调
    public static void onPrivacyOptionsComplete(FormError formError) {
        Log.d("GdprManager", "updateGDPR: Privacy options form completed");
        FirebaseManager.logNullParamEvent("gdpr_update_form_finish");
        // Unlike onConsentFormComplete, an error here also logs gdpr_update_form_exception on top
        // of the finish event.
        if (formError == null) {
            boolean canRequestAds = consentInformation.canRequestAds();
            Log.d("GdprManager", "onGDPRComplete: 完成GDPR操作");
            CMPSdk.onGDPRShowed(canRequestAds, 0);
        } else {
            Log.w("GdprManager", "Privacy options form error: " + formError.getErrorCode() + ": " + formError.getMessage());
            FirebaseManager.logNullParamEvent("gdpr_update_form_exception");
            boolean canRequestAds = consentInformation.canRequestAds();
            int errorCode = formError.getErrorCode();
            Log.d("GdprManager", "onGDPRComplete: 完成GDPR操作");
            CMPSdk. onGDPRShowed(canRequestAds, errorCode);
        }
    }

    public final void startConsentFlow() {
        Log.d("GdprManager", "requestConsentInfoUpdate: 进入GdprCmpManager");
        FirebaseManager.logNullParamEvent("gdpr_start_form");
        // A request that already succeeded, whether from init or an earlier call, lets this go
        // straight to loadAndShowConsentFormIfRequired.
        activity.runOnUiThread(() -> {
            // 通过Flag标志位判断是否已经调用过requestConsentInfoUpdate
            if (consentRequested) {
                Log.d("GdprManager", "requestConsentInfoUpdate: Already requested, directly loading form");
                showConsentFormIfRequired();
            } else {
                Log.d("GdprManager", "requestConsentInfoUpdate: Not yet requested, calling requestConsentInfoUpdate first");
                consentInformation = UserMessagingPlatform.getConsentInformation(activity);
                consentInformation.requestConsentInfoUpdate(activity,
                        requestParams,
                        () -> {
                            // 首次请求成功，设置Flag标志位，然后再显示Consent Form
                            consentRequested = true;
                            showConsentFormIfRequired();
                        },
                        AdmobCmpManager::onStartFormError
                );
            }
        });
    }

    /**
     * UMP decides whether a form is shown, and onConsentFormComplete receives the result either
     * way.
     */
    public final void showConsentFormIfRequired() {
        // 如果需要加载Consent Form，则加载并显示
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity, AdmobCmpManager::onConsentFormComplete);
    }

    public final void requestConsentInfoOnInit() {
        // requestParams is only built by init, so a call before init logs an error and sends no
        // request.
        if (activity != null && requestParams != null) {
            activity.runOnUiThread(() -> {
                Log.d("GdprManager", "requestConsentInfoUpdateOnInit: Requesting consent info update on init");
                consentInformation.requestConsentInfoUpdate(
                        activity,
                        requestParams,
                        () -> {
                            consentRequested = true;
                            Log.d("GdprManager", "requestConsentInfoUpdateOnInit: Success, mHasRequestedConsentInfo = true");
                        },
                        (requestConsentError) -> Log.w("GdprManager",
                                "requestConsentInfoUpdateOnInit error: "
                                        + requestConsentError.getErrorCode()
                                        + ": "
                                        + requestConsentError.getMessage()));
            });
        } else {
            Log.e("GdprManager", "requestConsentInfoUpdateOnInit: Activity or params is null");
        }
    }

    public final void showPrivacyOptionsForm() {
        // The privacy options requirement is not checked here. updateGDPR reaches this only after
        // isGDPRCountry returned true.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, AdmobCmpManager::onPrivacyOptionsComplete);
    }

    /**
     * Returns a fixed value that does not depend on consent state or on anything init sets.
     */
    @Override
    public boolean getHasInitAd() {
        return false;
    }

    @Override
    @Deprecated
    public int getAdLevels() {
        return 2;
    }
}
