/*
 * Manages one adaptive anchored AdMob banner over a Cocos2d-x activity's FrameLayout. loadBannerAd
 * builds the view once on the UI thread. The BannerListener callbacks then mark the banner loaded,
 * switch to the secondary unit after a first failure, and rebuild the view after a close. Position
 * and visibility requests are stored in fields first and then applied to the view's LayoutParams,
 * so values set before the view exists still take effect when requestBanner builds it. Game-side
 * notices go through FunctionLibrary, some of them posted to the GL thread.
 */
package org.cocos2dx.cpp.admob;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.cpp.taichi.TaichiDelegate;
import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdBannerLibrary {
  //admob
  private Cocos2dxActivity mActivity = null;
  private FrameLayout mFrameLayout = null;
  private boolean mIsAdmobSupport = true;
  private String mFirstAdmobId = null;
  private String mSecondAdmobId = null;
  private AdView mAdView = null;
  /**
   * Selects the unit: 1 uses the first ID and 2 the secondary one. Only onAdFailedToLoad changes
   * it, and only from 1 to 2, so the fallback happens at most once per instance.
   */
  private int mCurrentUsedId = 1;
  private boolean m_isBannerAtTop = false;
  private boolean m_isBannerLoaded = false;
  private boolean m_bannerVisible = false;
  private AdSize mAdSize;
  /**
   * Set by the first loadBannerAd call; until then onDestroy, setBannerIsTop,
   * setHorizontalAlignment and showBannerAd do no view work.
   */
  private boolean mIsBannerStartLoaded = false;
  private int mWinWidth = 0;
  private int m_HorizontalPos = Gravity.CENTER_HORIZONTAL;
  private LayoutParams m_layoutInfo;

  private BannerListener mBannerListener = new BannerListener();

  public AdBannerLibrary(Cocos2dxActivity activity, FrameLayout frameLayout, String highAdmobId) {
    mActivity = activity;
    mFrameLayout = frameLayout;
    mFirstAdmobId = highAdmobId;
    mIsAdmobSupport = Tools.isSupportAdDevice();
    // Computed once from the display width at construction, so every view this instance builds
    // uses that size.
    mAdSize = getAdSize();
  }

  private AdSize getAdSize() {
    Display display = mActivity.getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;
    // Adaptive banner sizes take a width in dp, so the pixel width is divided by density and
    // truncated; for example, 1080 px at density 2.75 gives 392.
    int adWidth = (int) (widthPixels / density);
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
  }

  private static AdRequest getAdRequest(boolean testOnly) {
    AdRequest.Builder requestBuilder = new AdRequest.Builder();
    return requestBuilder.build();
  }

  private static boolean isExcludeBannerAdsDevice() {
    return (Build.VERSION.SDK_INT == 19);
  }

  /**
   * With isRecreate true, any old view is torn down and a new one is built for the current unit
   * ID, the stored size and the stored position. With false, the existing view only loads a new
   * request. Errors are printed and not passed to the caller.
   */
  private void requestBanner(boolean isRecreate) {
    try {
      if (isRecreate) {
        if (null != mAdView) {
          // The listener is cleared first so the old view raises no callbacks during its teardown.
          mAdView.setAdListener(null);
          mFrameLayout.removeView(mAdView);
          mAdView.destroy();
          mAdView = null;
        }

        mAdView = new AdView(mActivity);
        String adUnitId = (mCurrentUsedId == 1) ? mFirstAdmobId : mSecondAdmobId;
        mAdView.setAdUnitId(adUnitId);
        mAdView.setAdSize(mAdSize);
        // The layout starts from the stored top and alignment settings (bottom-centred by default);
        // the gravity is rebuilt by setBannerIsTop, setHorizontalAlignment and the load callback.
        m_layoutInfo = new LayoutParams(mAdSize.getWidthInPixels(mActivity), mAdSize.getHeightInPixels(mActivity));
        m_layoutInfo.gravity = m_HorizontalPos | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
        mAdView.setLayoutParams(m_layoutInfo);
        mAdView.setAdListener(mBannerListener);
        mFrameLayout.addView(mAdView);

        showBannerAd(m_bannerVisible);
      }
      mAdView.loadAd(getAdRequest(false));
    } catch (Exception e) {
      e.printStackTrace();
    } catch (Throwable ex) {
      ex.printStackTrace();
    }
  }

  private void updateLayout(LayoutParams params) {
    if (null != mAdView) {
      mAdView.setLayoutParams(params);
    }
  }

  public float getBannerHeight() {
    // Converts the banner's pixel height into the game's width-based units. For example, a banner
    // 1080 px wide and 168 px high with a window width of 720 gives a factor of 1.5 and a height
    // of 112. If setWinWidth was never called, mWinWidth is 0, the factor is infinite and the
    // result is 0.
    float wFactor = (float) mAdSize.getWidthInPixels(mActivity) / mWinWidth;
    return mAdSize.getHeightInPixels(mActivity) / wFactor;
  }

  protected float getBannerViewHeight(int height) {
    float mDensity = mActivity.getApplicationContext().getResources().getDisplayMetrics().density;
    // Converts dp to pixels and adds one pixel; for example, 50 at density 3 gives 151.
    return 1 + height * mDensity;
  }

  public float getBannerWidth() {
    if (mActivity == null) {
      return 0f;
    }

    if (mAdView != null) {
      return mAdSize.getWidthInPixels(mActivity);
    }

    return 0f;
  }

  public boolean isBannerLoaded() {
    return m_isBannerLoaded;
  }

  public void loadBannerAd() {
    Tools.printInfo("ad startLoadAds: " + mIsAdmobSupport);

    if (!mIsAdmobSupport) {
      return;
    }

    if (mIsBannerStartLoaded) {
      return;
    }

    // The flag is set before the ID check, so if the first ID is null or empty nothing loads and
    // every later call returns early.
    mIsBannerStartLoaded = true;

    Tools.printInfo("ad startLoadAds start");

    if (mFirstAdmobId != null && !mFirstAdmobId.isEmpty()) {
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          requestBanner(true);
        }
      });
    }
  }

  public void onDestroy() {
    if (!mIsBannerStartLoaded) {
      return;
    }

    if (null != mAdView) {
      mAdView.setAdListener(null);
      mFrameLayout.removeView(mAdView);
      mAdView.destroy();
      mAdView = null;
    }
  }

  public void onPause() {
    if (null != mAdView) {
      mAdView.pause();
    }
  }

  public void onResume() {
    if (null != mAdView) {
      mAdView.resume();
    }
  }

  public void setBannerIsTop(final boolean isTop) {
    if (!mIsBannerStartLoaded) {
      return;
    }

    // Stored even when no view exists yet, so requestBanner places a later view to match; calls
    // made before loading started are dropped entirely.
    this.m_isBannerAtTop = isTop;

    if (null == mAdView) {
      return;
    }

    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The gravity is rebuilt from both stored fields instead of being ORed into the old value,
        // so switching between top and bottom clears the previous vertical bit.
        m_layoutInfo.gravity = m_HorizontalPos | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
        updateLayout(m_layoutInfo);
      }
    });
  }

  public void setHorizontalAlignment(final int align) {
    if (!mIsBannerStartLoaded) {
      return;
    }

    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Codes 0 to 3 map to left, centre, right and fill; any other value keeps the previous
        // horizontal position.
        switch (align) {
          case 0: {        //Left
            m_HorizontalPos = Gravity.LEFT;
            updateLayout(m_layoutInfo);
            break;
          }

          case 1: {
            m_HorizontalPos = Gravity.CENTER;
            break;
          }

          case 2: {
            m_HorizontalPos = Gravity.RIGHT;
            break;
          }

          case 3: {
            m_HorizontalPos = Gravity.FILL_HORIZONTAL;
            break;
          }
        }

        // Before the first banner view exists there is no layout yet; requestBanner applies the
        // stored position when it makes one.
        if (null == m_layoutInfo) {
          return;
        }

        m_layoutInfo.gravity = m_HorizontalPos | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
        updateLayout(m_layoutInfo);
      }
    });
  }

  public void setSecondaryUnitIds(String secondId) {
    mSecondAdmobId = secondId;
  }

  public void setWinWidth(int width) {
    mWinWidth = width;
  }

  public void showBannerAd(boolean startShow) {
    // Stored before the early returns so that requestBanner and onAdLoaded can apply the request
    // once a view exists.
    m_bannerVisible = startShow;

    if (!mIsBannerStartLoaded) {
      return;
    }

    if (null == mAdView) {
      return;
    }

    Tools.printInfo("ad setBannerVisible: " + m_bannerVisible);

    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (null != mAdView) {
          mAdView.setVisibility(m_bannerVisible ? View.VISIBLE : View.GONE);
          // The game hears that the banner is shown only when it is both visible and loaded, and
          // that notice runs on the GL thread.
          if (m_bannerVisible && m_isBannerLoaded) {
            mActivity.runOnGLThread(new Runnable() {
              @Override public void run() {
                FunctionLibrary.onBannerShow();
              }
            });
          }
        }
      }
    });
  }

  class BannerListener extends AdListener {
    @Override public void onAdClosed() {
      super.onAdClosed();
      Tools.printInfo("banner admob onAdClosed");
      onDestroy();
      // The new view has not loaded yet, so its load callback runs the setup again.
      m_isBannerLoaded = false;
      FunctionLibrary.doEventByName("ad_banner_closed");

      // recreate the banner and start loading again
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          requestBanner(true);
        }
      });
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
      super.onAdFailedToLoad(loadAdError);

      // Once a banner has loaded, later failures on the same view are ignored and the unit is not
      // switched.
      if (m_isBannerLoaded) {
        return;
      }

      Log.e("QQQ", "Banner load Ads Fail: " + loadAdError.toString());

      // The fallback runs only from the first unit and only if setSecondaryUnitIds supplied an ID;
      // otherwise nothing reloads here.
      if (mCurrentUsedId == 2 || mSecondAdmobId == null || mSecondAdmobId.isEmpty()) {
        return;
      }

      mCurrentUsedId = 2;

      Tools.printInfo("ad change to secondary banner unit ...");

      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          requestBanner(true);
        }
      });

    }

    @Override
    public void onAdLoaded() {
      super.onAdLoaded();

      // Later loads on the same view skip the setup below, so the paid listener is attached once
      // per view.
      if (m_isBannerLoaded) {
        return;
      }

      m_isBannerLoaded = true;

      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Tools.printInfo(String.format("ad banner recv for unit id: %s !", mAdView.getAdUnitId()));
          mFrameLayout.requestLayout();

          m_layoutInfo.gravity = m_layoutInfo.gravity | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
          mAdView.setLayoutParams(m_layoutInfo);

          mAdView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
              AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("admob_sdk");
              // Revenue arrives in micros; dividing by one million gives currency units, so
              // 1,500,000 becomes 1.5.
              adjustAdRevenue.setRevenue(adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
              Adjust.trackAdRevenue(adjustAdRevenue);

              // Reads the current view's response info when the paid event fires, to name the
              // mediation adapter for the analytics calls.
              String mediationAdapterClassName = Tools.getAdapterName(mAdView.getResponseInfo().getMediationAdapterClassName());

              TaichiDelegate.getInstance().logAdImpressionRevenue(adValue, mediationAdapterClassName);

              Bundle bundle = new Bundle();
              bundle.putString("xy_currency", adValue.getCurrencyCode());
              bundle.putString("xy_mediation", mediationAdapterClassName);

              FunctionLibrary.doEventByBundle("ad_banner_paid", bundle);
            }
          });

          showBannerAd(m_bannerVisible);
        }
      });
    }

    @Override
    public void onAdClicked() {
      super.onAdClicked();
      Tools.printInfo("banner admob onAdClicked");
    }

    @Override
    public void onAdOpened() {
      super.onAdOpened();
      Tools.printInfo("banner admob onAdOpened");
      mActivity.runOnGLThread(new Runnable() {
        @Override public void run() {
          FunctionLibrary.onBannerOpened();
        }
      });
      // Unlike the opened notice above, this event is sent directly instead of being posted to the
      // GL thread.
      FunctionLibrary.doEventByName("ad_banner_opened");
    }
  }


}
