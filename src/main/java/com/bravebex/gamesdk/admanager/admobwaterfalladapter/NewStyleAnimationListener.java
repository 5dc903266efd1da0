package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.view.animation.Animation;

/**
 * Keeps the call-to-action of a NativeNewStyleView pulsing.
 */
public class NewStyleAnimationListener extends CtaAnimationListener {
    public NewStyleAnimationListener(NativeNewStyleView view, Animation animation) {
        super(view.callToActionView, animation);
    }
}
