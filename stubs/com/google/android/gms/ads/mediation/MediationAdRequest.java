/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the mediation request handed to a
 * custom event.
 */
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
