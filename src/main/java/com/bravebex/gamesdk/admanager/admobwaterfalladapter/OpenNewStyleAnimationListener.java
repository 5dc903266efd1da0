/*
 * Restarts the pulse of a NativeOpenNewStyleView's call-to-action after each end, through the base
 * listener.
 */
package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.view.animation.Animation;

/**
 * Keeps the call-to-action of a NativeOpenNewStyleView pulsing.
 */
public class OpenNewStyleAnimationListener extends CtaAnimationListener {
    public OpenNewStyleAnimationListener(NativeOpenNewStyleView view, Animation animation) {
        super(view.callToActionView, animation);
    }
}
