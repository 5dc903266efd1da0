/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the ad inspector's error.
 */
package com.google.android.gms.ads;

public class AdInspectorError extends AdError {
    public AdInspectorError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
