/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a failed load. A request for an empty
 * ad unit id fails with ERROR_CODE_INVALID_REQUEST.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    static LoadAdError forUnit(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty()
                ? new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id.", "com.google.android.gms.ads")
                : null;
    }
}
