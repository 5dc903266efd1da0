/*
 * Static facade for login: init resolves the implementation once through LoginManagerFactory into
 * a shared field, and each later call forwards to it with the caller's loginType. When no
 * implementation was found, calls log an error and return a neutral value (nothing, an empty open
 * id, or false) instead of throwing. onLogined passes a result onward to CallbackManager without
 * checking the field.
 */
package com.bravebex.gamesdk.core.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bravebex.gamesdk.core.base.CallbackManager;

public class LoginSdk {
    /**
     * Null before init and after an init that found no implementation; every method except
     * onLogined checks it first.
     */
    public static ILoginManager loginManager;

    public static void init(Activity activity, String facebookAppId) {
        loginManager = LoginManagerFactory.getLoginManager();
        if (loginManager == null) {
            Log.e("GameSDKLogin", "LoginManager not found. Please check your implementations");
            return;
        }
        loginManager.init(activity, facebookAppId);
    }

    public static void login(int loginType) {
        if (loginManager == null) {
            Log.e("GameSDKLogin", "LoginManager not found. Please check your implementations");
            return;
        }
        loginManager.login(loginType);
    }

    public static void logout(int loginType) {
        if (loginManager == null) {
            Log.e("GameSDKLogin", "LoginManager not found. Please check your implementations");
            return;
        }
        loginManager.logout(loginType);
    }

    public static String getOpenId(int loginType) {
        if (loginManager == null) {
            Log.e("GameSDKLogin", "LoginManager not found. Please check your implementations");
            // An empty string rather than null, so callers need no null check.
            return "";
        }
        return loginManager.getOpenId(loginType);
    }

    public static boolean checkLogined(int loginType) {
        if (loginManager == null) {
            Log.e("GameSDKLogin", "LoginManager not found. Please check your implementations");
            return false;
        }
        return loginManager.checkLogined(loginType);
    }

    public static void handleFacebookLoginResult(int requestCode, int resultCode, Intent data) {
        if (loginManager == null) {
            Log.e("GameSDKLogin", "LoginManager not found. Please check your implementations");
            return;
        }

        loginManager.handleFacebookLoginResult(requestCode, resultCode, data);
    }

    public static void onLogined(String openId, int loginType, int error) {
        CallbackManager.onLogined(openId, loginType, error);
    }
}
