/*
 * Contract for the reflectively loaded login module; most calls take an int loginType, and
 * Facebook activity results come in through handleFacebookLoginResult.
 */
package com.bravebex.gamesdk.core.login;

import android.app.Activity;
import android.content.Intent;

public interface ILoginManager {
    void init(Activity activity, String facebookAppId);

    void login(int loginType);

    void logout(int loginType);

    String getOpenId(int loginType);

    boolean checkLogined(int loginType);

    void handleFacebookLoginResult(int requestCode, int resultCode, Intent data);
}
