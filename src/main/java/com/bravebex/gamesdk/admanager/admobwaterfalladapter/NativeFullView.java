/*
 * Fills a full-size native ad layout from a Google Mobile Ads NativeAd. onFinishInflate caches the
 * child views after inflation. setNativeAd then registers them with the NativeAdView and writes
 * the ad's text, rating, icon, body and media into them. One text view and the rating bar share a
 * secondary slot, so the store or advertiser name appears only when there is no positive rating.
 * setNativeAd must follow inflation, and it passes the ad to the NativeAdView last, after the
 * views are filled.
 */
package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import game.cards.solitaire.klondike.fish.R;

/**
 * {@link NativeFullView} binds a {@link NativeAd} to the views inflated from its layout.
 */
public class NativeFullView extends FrameLayout {

  public NativeAdView adView;
  public TextView headlineView;
  public TextView storeView;
  public TextView bodyView;
  public ImageView iconView;
  public RatingBar starRatingView;
  public ConstraintLayout containerLayout;
  public MediaView mediaView;
  public Button callToActionView;

  public NativeFullView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void onFinishInflate() {
    super.onFinishInflate();

    adView = findViewById(R.id.ad_view);

    // Cache the views.
    headlineView = findViewById(R.id.ad_headline);
    storeView = findViewById(R.id.ad_store);

    bodyView = findViewById(R.id.ad_body);

    starRatingView = findViewById(R.id.ad_stars);
    // Display only: touches cannot change the shown rating.
    starRatingView.setEnabled(false);

    callToActionView = findViewById(R.id.ad_call_to_action);

    iconView = findViewById(R.id.ad_app_icon);

    mediaView = findViewById(R.id.ad_media);

    containerLayout = findViewById(R.id.ad_info_container);
  }

  public void setNativeAd(NativeAd nativeAd) {
    String store = nativeAd.getStore();
    String advertiser = nativeAd.getAdvertiser();
    String headline = nativeAd.getHeadline();
    String body = nativeAd.getBody();
    String cta = nativeAd.getCallToAction();
    Double starRating = nativeAd.getStarRating();
    NativeAd.Image icon = nativeAd.getIcon();

    adView.setCallToActionView(callToActionView);
    adView.setHeadlineView(headlineView);
    adView.setMediaView(mediaView);
    adView.setIconView(iconView);

    storeView.setVisibility(VISIBLE);
    String secondaryText;

    // Store-based apps register the container as store view, otherwise as advertiser view
    if (!TextUtils.isEmpty(nativeAd.getStore()) && TextUtils.isEmpty(nativeAd.getAdvertiser())) {
      // Store wins only when the advertiser is empty, so with store "S" and advertiser "A" the
      // advertiser branch runs. The whole info container, not the text view, is registered as the
      // store asset.
      adView.setStoreView(containerLayout);
      secondaryText = store;
    } else if (!TextUtils.isEmpty(advertiser)) {
      adView.setAdvertiserView(containerLayout);
      secondaryText = advertiser;
    } else {
      // With neither name, no container is registered, and if there is no rating the text view
      // shows an empty string.
      secondaryText = "";
    }

    headlineView.setText(headline);
    callToActionView.setText(cta);

    // The test !(starRating > 0) also catches zero, negative values and NaN, so for 0.0 the
    // secondary text shows. For 4.5 the text is hidden, setRating(4.5f) is applied and the bar is
    // registered as the rating asset.
    if (starRating == null || !(starRating > 0)) {
      storeView.setText(secondaryText);
      storeView.setVisibility(VISIBLE);
      starRatingView.setVisibility(GONE);
    } else {
      storeView.setVisibility(GONE);
      starRatingView.setRating(starRating.floatValue());
      starRatingView.setVisibility(VISIBLE);
      adView.setStarRatingView(starRatingView);
    }

    if (icon != null) {
      iconView.setVisibility(VISIBLE);
      iconView.setImageDrawable(icon.getDrawable());
    } else {
      iconView.setVisibility(GONE);
    }

    // findViewById yields null when the layout has no ad_body view, and then the body is neither
    // shown nor registered.
    if (bodyView != null) {
      bodyView.setText(body);
      adView.setBodyView(bodyView);
    }

    MediaContent mediaContent = nativeAd.getMediaContent();

    // Any media content is passed on, not only video, so an image-only ad shows its main image.
    if (mediaContent != null) {
      mediaView.setMediaContent(mediaContent);
    }


    // animate
    Animation animIn = AnimationUtils.loadAnimation(getContext(), R.anim.cta_animation);
    // The call-to-action animation is started before the ad is handed to the NativeAdView.
    animIn.setAnimationListener(new FullAnimationListener(this, animIn));
    callToActionView.startAnimation(animIn);

    // This method tells the Google Mobile Ads SDK that you have finished populating your native
    // ad view with this native ad.
    adView.setNativeAd(nativeAd);
  }
}
