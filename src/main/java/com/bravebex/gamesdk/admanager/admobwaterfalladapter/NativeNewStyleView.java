/*
 * Fills a full-screen native ad overlay from a Google Mobile Ads NativeAd. The constructor gives
 * the view a half-transparent black backdrop and a touch listener, and onFinishInflate caches the
 * child views. setNativeAd registers each asset view with the NativeAdView, shows or hides it
 * depending on whether the ad supplies that asset, and finally passes the ad to the NativeAdView.
 * A separate call-to-action area, when the layout has one, is registered as the click target in
 * place of the label.
 */
package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import game.cards.solitaire.klondike.fish.R;

/**
 * {@link NativeNewStyleView} binds a {@link NativeAd} to the views inflated from its layout.
 */
public class NativeNewStyleView extends FrameLayout {
    public NativeAdView adView;
    public TextView headlineView;
    public TextView bodyView;
    public ImageView iconView;
    public ImageView secondaryIconView;
    public MediaView mediaView;
    public TextView callToActionView;
    public View ctaOverlayView;

    public NativeNewStyleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Alpha 128 of 255 gives roughly 50% opaque black behind the ad content.
        setBackgroundColor(Color.argb(128, 0, 0, 0));
        // Set in the constructor, so the backdrop and listener apply before inflation finishes.
        setOnTouchListener(new TouchConsumer());
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        adView = findViewById(R.id.ad_view);

        // Cache the views.
        headlineView = findViewById(R.id.new_style_headline);

        bodyView = findViewById(R.id.new_style_body);

        iconView = findViewById(R.id.new_style_icon);
        // The secondary icon and the call-to-action area may be absent, in which case findViewById
        // returns null. setNativeAd checks both for null before using them.
        secondaryIconView = findViewById(R.id.new_style_icon_secondary);

        mediaView = findViewById(R.id.new_style_media);

        callToActionView = findViewById(R.id.new_style_call_to_action);

        ctaOverlayView = findViewById(R.id.new_style_call_to_action_area);
    }

    /**
     * Expects inflation to have run. Each asset view is registered before its null check, so a
     * missing headline or body only hides the view while it stays registered.
     */
    public void setNativeAd(NativeAd nativeAd) {
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        NativeAd.Image icon = nativeAd.getIcon();

        adView.setHeadlineView(headlineView);
        if (headline != null) {
            headlineView.setText(headline);
            headlineView.setVisibility(VISIBLE);
        } else {
            headlineView.setVisibility(GONE);
        }

        adView.setBodyView(bodyView);
        if (body != null) {
            bodyView.setText(body);
            bodyView.setVisibility(VISIBLE);
        } else {
            bodyView.setVisibility(GONE);
        }

        adView.setIconView(iconView);
        if (icon != null) {
            iconView.setImageDrawable(icon.getDrawable());
            iconView.setVisibility(VISIBLE);
            // Both icon views show the same ad icon drawable.
            if (secondaryIconView != null) {
                secondaryIconView.setImageDrawable(icon.getDrawable());
                secondaryIconView.setVisibility(VISIBLE);
            }
        } else {
            iconView.setVisibility(GONE);
            if (secondaryIconView != null) {
                secondaryIconView.setVisibility(GONE);
            }
        }

        // With an overlay present, the tappable area is the overlay and the label only shows text.
        // Without an overlay, the label itself is the click target.
        if (ctaOverlayView != null) {
            adView.setCallToActionView(ctaOverlayView);
        } else {
            adView.setCallToActionView(callToActionView);
        }
        // A null call to action hides only the label. The overlay's visibility is left untouched,
        // and it stays registered.
        if (cta != null) {
            callToActionView.setText(cta);
            callToActionView.setVisibility(VISIBLE);
        } else {
            callToActionView.setVisibility(GONE);
        }
        adView.setMediaView(mediaView);
        MediaContent mediaContent = nativeAd.getMediaContent();
        // Content is set only when present, and the media view is registered either way.
        if (mediaContent != null) {
            mediaView.setMediaContent(mediaContent);
        }

        // animate
        Animation animIn = AnimationUtils.loadAnimation(getContext(), R.anim.cta_animation);
        animIn.setAnimationListener(new NewStyleAnimationListener(this, animIn));
        callToActionView.startAnimation(animIn);

        // This method tells the Google Mobile Ads SDK that you have finished populating your native
        // ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }
}
