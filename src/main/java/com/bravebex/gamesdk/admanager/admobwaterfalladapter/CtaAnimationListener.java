package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps a native ad's call-to-action pulsing: each time the animation ends it starts again after
 * a short pause.
 */
public class CtaAnimationListener implements Animation.AnimationListener {
    private static final long PAUSE_MILLIS = 800;
    private final View callToActionView;
    private final Animation animation;

    public CtaAnimationListener(View callToActionView, Animation animation) {
        this.callToActionView = callToActionView;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        callToActionView.postDelayed(() -> callToActionView.startAnimation(this.animation), PAUSE_MILLIS);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
