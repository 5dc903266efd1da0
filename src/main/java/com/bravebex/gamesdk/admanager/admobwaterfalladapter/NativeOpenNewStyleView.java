/*
 * Fills an app-open style native ad layout from a Google Mobile Ads NativeAd, using the same view
 * ids as NativeNewStyleView but with no backdrop or touch listener. onFinishInflate caches the
 * child views. setNativeAd registers them with the NativeAdView, fills or hides each one depending
 * on whether the ad supplies that asset, starts the call-to-action animation and finally passes
 * the ad to the NativeAdView. The icon, secondary icon, label and call-to-action area are
 * null-checked before they are drawn.
 */
package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.content.Context;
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
 * {@link NativeOpenNewStyleView} binds a {@link NativeAd} to the views inflated from its layout.
 */
public class NativeOpenNewStyleView extends FrameLayout {
    public NativeAdView adView;
    public TextView headlineView;
    public TextView bodyView;
    public ImageView iconView;
    public ImageView secondaryIconView;
    public MediaView mediaView;
    public TextView callToActionView;
    public View ctaOverlayView;

    public NativeOpenNewStyleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        adView = findViewById(R.id.ad_view);

        // Cache the views.
        headlineView = findViewById(R.id.new_style_headline);

        bodyView = findViewById(R.id.new_style_body);

        iconView = findViewById(R.id.new_style_icon);
        secondaryIconView = findViewById(R.id.new_style_icon_secondary);

        mediaView = findViewById(R.id.new_style_media);

        callToActionView = findViewById(R.id.new_style_call_to_action);

        ctaOverlayView = findViewById(R.id.new_style_call_to_action_area);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Does nothing for a null ad or before inflation has set adView, so an early call is
        // silently ignored.
        if (nativeAd != null && adView != null) {
            String headline = nativeAd.getHeadline();
            String body = nativeAd.getBody();
            String cta = nativeAd.getCallToAction();
            NativeAd.Image icon = nativeAd.getIcon();

            // Headline and body views are used without null checks, so the layout must provide
            // both ids.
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

            // Registration happens whether or not the icon view was found. The checks below guard
            // only the image and visibility updates.
            adView.setIconView(iconView);
            if (icon != null) {
                if (iconView != null) {
                    iconView.setImageDrawable(icon.getDrawable());
                    iconView.setVisibility(VISIBLE);
                }
                if (secondaryIconView != null) {
                    secondaryIconView.setImageDrawable(icon.getDrawable());
                    secondaryIconView.setVisibility(VISIBLE);
                }
            } else {
                if (iconView != null) {
                    iconView.setVisibility(GONE);
                }
                if (secondaryIconView != null) {
                    secondaryIconView.setVisibility(GONE);
                }
            }

            // The overlay, when present, is the click target, and otherwise the label is. For
            // example, with both views present and cta "Install", the label shows the text while
            // taps on the overlay count as clicks.
            adView.setCallToActionView(ctaOverlayView == null ? callToActionView : ctaOverlayView);
            // Here both the label and the overlay follow the call to action, so a null value hides
            // the whole tappable area.
            if (cta != null) {
                if (callToActionView != null) {
                    callToActionView.setText(cta);
                    callToActionView.setVisibility(VISIBLE);
                }
                if (ctaOverlayView != null) {
                    ctaOverlayView.setVisibility(VISIBLE);
                }
            } else {
                if (callToActionView != null) {
                    callToActionView.setVisibility(GONE);
                }
                if (ctaOverlayView != null) {
                    ctaOverlayView.setVisibility(GONE);
                }
            }
            adView.setMediaView(mediaView);
            MediaContent mediaContent = nativeAd.getMediaContent();
            // Media is set only when present, and the media view is registered either way.
            if (mediaContent != null) {
                mediaView.setMediaContent(mediaContent);
            }

            // animate
            if (callToActionView != null) {
                // The animation runs only when the label view exists, since the label is what gets
                // animated.
                Animation animIn = AnimationUtils.loadAnimation(getContext(), R.anim.cta_animation);
                animIn.setAnimationListener(new OpenNewStyleAnimationListener(this, animIn));
                callToActionView.startAnimation(animIn);
            }

            // This method tells the Google Mobile Ads SDK that you have finished populating your native
            // ad view with this native ad.
            adView.setNativeAd(nativeAd);
        }
    }
}
