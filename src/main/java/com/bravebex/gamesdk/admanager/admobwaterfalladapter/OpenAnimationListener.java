package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.view.animation.Animation;

/**
 * Keeps the call-to-action of a NativeOpenView pulsing.
 */
public class OpenAnimationListener extends CtaAnimationListener {
    public OpenAnimationListener(NativeOpenView view, Animation animation) {
        super(view.callToActionView, animation);
    }
}
