package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.view.animation.Animation;

/**
 * Keeps the call-to-action of a NativeBannerView pulsing.
 */
public class BannerAnimationListener extends CtaAnimationListener {
    public BannerAnimationListener(NativeBannerView view, Animation animation) {
        super(view.callToActionView, animation);
    }
}
