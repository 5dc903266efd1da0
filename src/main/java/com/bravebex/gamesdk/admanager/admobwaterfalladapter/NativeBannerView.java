/*
 * Fills a compact native ad layout from a Google Mobile Ads NativeAd. onFinishInflate caches the
 * child views once the layout has been inflated. setNativeAd later writes the ad's headline, call
 * to action, rating, icon and main image into them and registers each with the NativeAdView.
 * setNativeAd must run after inflation, since it uses the cached fields without null checks. It
 * hands the ad to the NativeAdView only after the asset views are registered and filled.
 */
package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import game.cards.solitaire.klondike.fish.R;

/**
 * {@link NativeBannerView} binds a {@link NativeAd} to the views inflated from its layout.
 */
public class NativeBannerView extends FrameLayout {

  public NativeAdView adView;
  public TextView headlineView;
  public ImageView iconView;
  public RatingBar starRatingView;
  public Button callToActionView;
  public ImageView mainImageView;

  public NativeBannerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void onFinishInflate() {
    super.onFinishInflate();

    adView = findViewById(R.id.ad_view);

    // Cache the views.
    headlineView = findViewById(R.id.ad_headline);

    starRatingView = findViewById(R.id.ad_stars);
    // Disabled so the bar only displays the ad's score and cannot be changed by a tap.
    starRatingView.setEnabled(false);

    callToActionView = findViewById(R.id.ad_call_to_action);

    iconView = findViewById(R.id.ad_app_icon);

    ConstraintLayout constraintLayout = findViewById(R.id.ad_info_container);
    mainImageView = findViewById(R.id.ad_main_image);
  }

  /**
   * Run after inflation. Headline and call-to-action text are set as given, so a null value leaves
   * that view empty rather than hiding it.
   */
  public void setNativeAd(NativeAd nativeAd) {
    String headline = nativeAd.getHeadline();
    String cta = nativeAd.getCallToAction();
    final Double starRatingValue = nativeAd.getStarRating();
    final NativeAd.Image icon = nativeAd.getIcon();
    final MediaContent mediaContent = nativeAd.getMediaContent();

    adView.setCallToActionView(callToActionView);
    adView.setHeadlineView(headlineView);
    adView.setIconView(iconView);

    headlineView.setText(headline);
    callToActionView.setText(cta);

    // The bar is shown and registered as the rating asset only for a positive value. Null, 0.0, a
    // negative value or NaN (where NaN > 0 is false) hide it and leave it unregistered.
    if (starRatingValue != null && starRatingValue > 0) {
      starRatingView.setVisibility(VISIBLE);
      starRatingView.setRating(starRatingValue.floatValue());
      adView.setStarRatingView(starRatingView);
    } else {
      starRatingView.setVisibility(GONE);
    }

    if (icon != null) {
      iconView.setVisibility(VISIBLE);
      iconView.setImageDrawable(icon.getDrawable());
    } else {
      iconView.setVisibility(GONE);
    }

    // If getMainImage returns null, the image view is cleared but still made visible.
    if (mediaContent != null) {
      mainImageView.setImageDrawable(mediaContent.getMainImage());
      mainImageView.setVisibility(VISIBLE);
    } else {
      mainImageView.setVisibility(GONE);
    }
    // animate
    Animation animIn = AnimationUtils.loadAnimation(getContext(), R.anim.cta_animation);
    // The listener is given this view and the same animation object it is attached to.
    animIn.setAnimationListener(new BannerAnimationListener(this, animIn));
    callToActionView.startAnimation(animIn);

    // This method tells the Google Mobile Ads SDK that you have finished populating your native
    // ad view with this native ad.
    adView.setNativeAd(nativeAd);
  }
}
