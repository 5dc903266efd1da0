package listeners;

import android.view.animation.Animation;

import com.bravebex.gamesdk.admanager.admobwaterfalladapter.NativeOpenView;

/**
 * Keeps the call-to-action of a NativeOpenView pulsing.
 */
public class OpenAnimationListener extends CtaAnimationListener {
    public OpenAnimationListener(NativeOpenView view, Animation animation) {
        super(view.callToActionView, animation);
    }
}
