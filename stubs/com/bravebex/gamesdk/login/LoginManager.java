/*
 * Stand-in for the sign-in module that LoginManagerFactory loads (it fronts sign-in services, not
 * rebuilt here). A login of a type signs in at once with an open id of that type, kept in memory
 * until logout, and reports it through LoginSdk.onLogined.
 */
package com.bravebex.gamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bravebex.gamesdk.core.login.ILoginManager;
import com.bravebex.gamesdk.core.login.LoginSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginManager implements ILoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private final Map<Integer, String> openIds = new HashMap<>();
    private String facebookAppId;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Activity activity, String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    @Override
    public void login(int loginType) {
        String openId = openIds.get(loginType);
        if (openId == null) {
            openId = "open-" + loginType + "-" + UUID.randomUUID().toString().replace("-", "");
            openIds.put(loginType, openId);
        }
        LoginSdk.onLogined(openId, loginType, 0);
    }

    @Override
    public void logout(int loginType) {
        openIds.remove(loginType);
    }

    @Override
    public String getOpenId(int loginType) {
        String openId = openIds.get(loginType);
        return openId == null ? "" : openId;
    }

    @Override
    public boolean checkLogined(int loginType) {
        return openIds.containsKey(loginType);
    }

    /** The Facebook sign-in result comes back to the activity; there is no Facebook here to finish it. */
    @Override
    public void handleFacebookLoginResult(int requestCode, int resultCode, Intent data) {
        Log.i("LoginManager", "Facebook login result " + requestCode + "/" + resultCode + " for app " + facebookAppId);
    }
}
