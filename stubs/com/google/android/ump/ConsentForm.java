/*
 * Stand-in for Google's User Messaging Platform (consent for ads, part of the ad service, not
 * rebuilt here): the consent form's dismissed listener.
 */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
