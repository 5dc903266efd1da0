package listeners;

import android.view.animation.Animation;

import com.bravebex.gamesdk.admanager.admobwaterfalladapter.NativeFullView;

/**
 * Keeps the call-to-action of a NativeFullView pulsing.
 */
public class FullAnimationListener extends CtaAnimationListener {
    public FullAnimationListener(NativeFullView view, Animation animation) {
        super(view.callToActionView, animation);
    }
}
