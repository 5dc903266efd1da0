package org.cocos2dx.cpp.mediation;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c;
import com.google.android.gms.ads.g;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.b;
import com.google.android.gms.ads.mediation.f;

import org.cocos2dx.cpp.utils.Tools;

/**
 * Custom event banner that forwards each AdListener event to the listener it was given.
 */
public class MediationBanner implements CustomEventBanner {
    private AdView mBannerVew;

    @Override
    public void requestBannerAd(Context context, b customEventListener, String serverParameter, g adSize, f mediationAdRequest, Bundle bundle) {
        // The request is built with no options. mediationAdRequest is not read.
        com.google.android.gms.ads.f adRequest = new com.google.android.gms.ads.f.a().c();
        // The server parameter is the ad unit id of the banner this event loads.
        mBannerVew = new AdView(context);
        mBannerVew.setAdSize(adSize);
        mBannerVew.setAdUnitId(serverParameter);
        mBannerVew.b(adRequest);
        Tools.printInfo("custom event : requestBannerAd");
        c adListener = new c() {
            @Override
            public void f() {
                customEventListener.onAdClosed();
            }

            @Override
            public void g(l loadAdError) {
                Tools.printInfo("custom event : requestBannerAd fail");
                customEventListener.a(loadAdError);
            }

            @Override
            public void h() {
                super.h();
            }

            @Override
            public void k() {
                Tools.printInfo("custom event : requestBannerAd success");
                // On load, mBannerVew itself is handed to the listener as the banner.
                customEventListener.b(mBannerVew);
            }

            @Override
            public void onAdClicked() {
                customEventListener.onAdClicked();
            }

            @Override
            public void p() {
                customEventListener.onAdOpened();
            }
        };

        mBannerVew.setAdListener(adListener);
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run even when no view exists.
        if (mBannerVew != null) {
            mBannerVew.a();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
