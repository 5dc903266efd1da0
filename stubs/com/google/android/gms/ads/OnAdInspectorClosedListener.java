/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the ad inspector's closed listener.
 */
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
