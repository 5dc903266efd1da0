/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the status handed to the initialisation
 * listener.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
