package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.view.animation.Animation;

/**
 * Keeps the call-to-action of a NativeFullView pulsing.
 */
public class FullAnimationListener extends CtaAnimationListener {
    public FullAnimationListener(NativeFullView view, Animation animation) {
        super(view.callToActionView, animation);
    }
}
