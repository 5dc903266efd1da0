/*
 * Shared base for ad loaders that keep up to three unit IDs ranked high, middle and low.
 * Subclasses implement loading, showing and availability, and use getAdmobId to pick the unit for
 * the current level. onLoadSuccess and onLoadFail record the outcome. A failure steps the level
 * down and loads again until the low level fails, while reload restarts from the high level on the
 * UI thread. PaidListener reports paid-event revenue to Adjust.
 */
package org.cocos2dx.cpp.admob;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class AdBaseLibrary {
  public enum AdmobState {
    UNLOAD_STATE,
    LOADING_STATE,
    LOADED_STATE,
    LOAD_FAIL_STATE
  }

  public enum AdmobIdLevel {
    HIGH_ADMOB_ID,
    MIDDLE_ADMOB_ID,
    LOW_ADMOB_ID
  }

  protected Cocos2dxActivity _activity = null;
  protected boolean _support = true;
  protected AdmobIdLevel _loadAdmobLevel = AdmobIdLevel.HIGH_ADMOB_ID;
  protected AdmobState _admobState = AdmobState.UNLOAD_STATE;
  protected String _highAdmobId = null;
  protected String _middleAdmobId = null;
  protected String _lowAdmobId = null;
  protected PaidListener mAdmobPaidListener = new PaidListener();

  public abstract void show(boolean bValue);
  public abstract boolean isAvailable();
  public abstract void load();
  protected abstract void onClose();
  protected AdRequest getAdRequest() {
    return new AdRequest.Builder().build();
  }

  public void setHighAdmobId(String id) {
    this._highAdmobId = id;
  }

  public void setMiddleAdmobId(String id) {
    this._middleAdmobId = id;
  }

  public void setLowAdmobId(String id) {
    this._lowAdmobId = id;
  }

  /**
   * Returns the ID for the current level and, as a side effect, moves _loadAdmobLevel down past
   * empty IDs. For example, with an empty high ID and a middle ID set, the level becomes MIDDLE
   * and the middle ID is returned. At LOW with no low ID it returns an empty string even if higher
   * IDs are set.
   */
  protected String getAdmobId() {
    if((this._highAdmobId == null || this._highAdmobId.isEmpty())
        && (this._middleAdmobId == null || this._middleAdmobId.isEmpty())
        && (this._lowAdmobId == null || this._lowAdmobId.isEmpty())) {
      return "";
    }

    if(this._loadAdmobLevel == AdmobIdLevel.HIGH_ADMOB_ID) {
      if(this._highAdmobId != null && !this._highAdmobId.isEmpty()) {
        return this._highAdmobId;
      }
      this._loadAdmobLevel = AdmobIdLevel.MIDDLE_ADMOB_ID;
      return getAdmobId();
    } else if(this._loadAdmobLevel == AdmobIdLevel.MIDDLE_ADMOB_ID) {
      if(this._middleAdmobId != null && !this._middleAdmobId.isEmpty()) {
        return this._middleAdmobId;
      }
      this._loadAdmobLevel = AdmobIdLevel.LOW_ADMOB_ID;
      return getAdmobId();
    } else if(this._loadAdmobLevel == AdmobIdLevel.LOW_ADMOB_ID
        && this._lowAdmobId != null
        && !this._lowAdmobId.isEmpty()) {
      return this._lowAdmobId;
    }

    return "";
  }

  protected void onLoadFail() {
    this._admobState = AdmobState.LOAD_FAIL_STATE;
    // Each failure moves down one level and loads again, so one round makes at most three
    // attempts; a failure at LOW ends in LOAD_FAIL_STATE with no further load.
    if(this._loadAdmobLevel == AdmobIdLevel.HIGH_ADMOB_ID) {
      this._loadAdmobLevel = AdmobIdLevel.MIDDLE_ADMOB_ID;
      this.load();
    } else if(this._loadAdmobLevel == AdmobIdLevel.MIDDLE_ADMOB_ID) {
      this._loadAdmobLevel = AdmobIdLevel.LOW_ADMOB_ID;
      this.load();
    }
  }

  protected void onLoadSuccess() {
    this._admobState = AdmobState.LOADED_STATE;
  }

  protected void reload() {
    Tools.printInfo("reload " + this._admobState);
    // Skipped only while loading; this class never sets LOADING_STATE itself.
    if(this._admobState == AdmobState.LOADING_STATE) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The level is reset on the UI thread just before load, so each reload starts again from
        // the high ID.
        _loadAdmobLevel = AdmobIdLevel.HIGH_ADMOB_ID;
        load();
      }
    });
  }

  class PaidListener implements OnPaidEventListener {
    @Override
    public void onPaidEvent(AdValue adValue) {
      Tools.printInfo("onPaidEvent");
      AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("admob_sdk");
      // The amount is converted from micros to whole currency units before it is reported.
      adjustAdRevenue.setRevenue(adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
      Adjust.trackAdRevenue(adjustAdRevenue);
    }
  }
}
