package listeners;

import android.view.animation.Animation;

import com.bravebex.gamesdk.admanager.admobwaterfalladapter.NativeOpenNewStyleView;

/**
 * Keeps the call-to-action of a NativeOpenNewStyleView pulsing.
 */
public class OpenNewStyleAnimationListener extends CtaAnimationListener {
    public OpenNewStyleAnimationListener(NativeOpenNewStyleView view, Animation animation) {
        super(view.callToActionView, animation);
    }
}
