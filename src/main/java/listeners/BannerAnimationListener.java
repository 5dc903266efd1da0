package listeners;

import android.view.animation.Animation;

import com.bravebex.gamesdk.admanager.admobwaterfalladapter.NativeBannerView;

/**
 * Keeps the call-to-action of a NativeBannerView pulsing.
 */
public class BannerAnimationListener extends CtaAnimationListener {
    public BannerAnimationListener(NativeBannerView view, Animation animation) {
        super(view.callToActionView, animation);
    }
}
