package org.cocos2dx.cpp;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;

import com.bravebex.gamesdk.admanager.admobwaterfalladapter.AdmobWaterfallAdManager;
import com.bravebex.gamesdk.core.ad.AdSdk;
import com.bravebex.gamesdk.core.attribution.AttrSdk;
import com.bravebex.gamesdk.core.base.BaseSdk;
import com.bravebex.gamesdk.core.billing.BillingSdk;
import com.bravebex.gamesdk.core.data.remote.RemoteDataSdk;
import com.bravebex.gamesdk.core.facebook.FaceBookSdk;
import com.bravebex.gamesdk.core.login.LoginSdk;
import com.bravebex.gamesdk.core.thinkingdata.ThinkingDataSdk;
import com.bravebex.gamesdk.core.base.CallbackManager;
import com.bravebex.gamesdk.core.firebase.FirebaseSdk;
import com.bravebex.gamesdk.core.firebase.TaichiManager;
import com.bravebex.gamesdk.core.notification.local.NotificationManager;
import com.bravebex.gamesdk.core.notification.local.NotificationSdk;
import com.bravebex.gamesdk.core.util.UtilSdk;
import com.google.firebase.FirebaseApp;

import org.cocos2dx.cpp.Tools.FunctionLibrary;

import game.cards.solitaire.klondike.fish.R;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity and the program's start: it creates the SDK's parts and sets them going
 * before the engine's first call.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every SDK callback reaches the engine through Cocos2dxAdapter with this activity.
        CallbackManager.init(this);
        BaseSdk.init(this);
        UtilSdk.init(this);
        FirebaseApp.initializeApp(this);
        FirebaseSdk.init(this);
        TaichiManager.init();
        TaichiManager.initTaichiDaily();
        AttrSdk.initialize(this, getString(R.string.singular_key), getString(R.string.singular_secret));
        NotificationSdk.init(this);
        // The waterfall manager takes the units as: rewarded (high and low memory), interstitial
        // (high and low memory), banner.
        String rewarded = getString(R.string.ad_unit_rewarded);
        String interstitial = getString(R.string.ad_unit_interstitial);
        AdSdk.init(this, rewarded, rewarded, interstitial, interstitial, getString(R.string.ad_unit_banner), new String[0]);
        BillingSdk.init(this, getString(R.string.billing_public_key));
        LoginSdk.init(this, getString(R.string.facebook_app_id));
        FaceBookSdk.init(this, false);
        ThinkingDataSdk.init(this, getString(R.string.thinking_data_app_id), getString(R.string.thinking_data_server_url), false);
        RemoteDataSdk.init(this, getString(R.string.remote_data_app_id), getString(R.string.remote_data_app_key));
        // The engine bridge: the notch height, the pad and ChromeBook flags, then its activity.
        FunctionLibrary.saveTopNotchHeight(topCutoutInset());
        FunctionLibrary.checkChromeBook(this);
        FunctionLibrary.initData(this);
        // From Android 13 on, reminders are posted only with this permission.
        if (!NotificationManager.hasNotificationPermission(this)) {
            requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 0);
        }
    }

    /** The display cutout's safe inset at the top: 0 without a cutout or before Android 10. */
    private int topCutoutInset() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return 0;
        }
        DisplayCutout cutout = getWindowManager().getDefaultDisplay().getCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    /** The Facebook sign-in answers here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginSdk.handleFacebookLoginResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdmobWaterfallAdManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdmobWaterfallAdManager.getInstance().onPause();
    }
}
