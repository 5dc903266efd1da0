/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the initialisation listener.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
