package listeners;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps a native ad's call-to-action pulsing: each time the animation ends it starts again.
 */
public class CtaAnimationListener implements Animation.AnimationListener {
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
        callToActionView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
