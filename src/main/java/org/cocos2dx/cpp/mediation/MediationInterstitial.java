package org.cocos2dx.cpp.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.interstitial.a;
import com.google.android.gms.ads.interstitial.b;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.c;
import com.google.android.gms.ads.mediation.f;

import org.cocos2dx.cpp.utils.Tools;

/**
 * Keeps the loaded ad between requestInterstitialAd and showInterstitial. showInterstitial does
 * nothing until a load has succeeded.
 */
public class MediationInterstitial implements CustomEventInterstitial {
    private a mInterstitialAd;
    private c mEventInterstitialListener;
    private Context mContext;

    @Override
    public void requestInterstitialAd(Context context, c listener, String serverParameter, f mediationAdRequest, Bundle bundle) {
        // Both are kept for later callbacks. mContext is later cast to Activity in
        // showInterstitial, so a non-Activity context makes that cast throw ClassCastException.
        mEventInterstitialListener = listener;
        mContext = context;
        Tools.printInfo("custom event : requestInterstitialAd");
        com.google.android.gms.ads.f adRequest = new com.google.android.gms.ads.f.a().c();

        // serverParameter is used directly as the ad unit for this load.
        a.b(context, serverParameter, adRequest, new b() {
            @Override
            public void a(l loadAdError) {
                super.a(loadAdError);
                Tools.printInfo("custom event : requestInterstitialAd fail");
                mEventInterstitialListener.a(loadAdError);
                // Cleared on failure so that a later showInterstitial call does nothing.
                mInterstitialAd = null;
            }

            @Override
            public void b(a interstitialAd) {
                Tools.printInfo("custom event : requestInterstitialAd success");
                super.b(interstitialAd);
                // Stored before onAdLoaded, so a show triggered from inside that callback already
                // finds the ad.
                mInterstitialAd = interstitialAd;
                mEventInterstitialListener.onAdLoaded();
            }
        });

    }

    @Override
    public void showInterstitial() {
        if (mInterstitialAd != null) {
            Tools.printInfo("custom event : showInterstitial");
            // Only b and e forward to the listener, as close and opened. The other overrides just
            // call super.
            mInterstitialAd.c(new k() {
                @Override
                public void a() {
                    super.a();
                }

                @Override
                public void b() {
                    Tools.printInfo("custom event : showInterstitial close");
                    super.b();
                    mEventInterstitialListener.onAdClosed();
                }

                @Override
                public void c(com.google.android.gms.ads.a adError) {
                    super.c(adError);
                }

                @Override
                public void d() {
                    super.d();
                }

                @Override
                public void e() {
                    Tools.printInfo("custom event : showInterstitial showed");
                    super.e();
                    mEventInterstitialListener.onAdOpened();
                }
            });
            mInterstitialAd.f((Activity) mContext);
        }
    }

    @Override
    public void onDestroy() {
        // Only drops the reference; nothing else is released.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
