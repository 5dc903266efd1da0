/*
 * Contract for consent-management adapters, covering GDPR state, the consent flow, an ad level and
 * initialisation.
 */
package com.bravebex.gamesdk.core.cmp;

import android.app.Activity;

public interface ICMPManager {


    void updateGDPR();


    int getAdLevels();

    boolean isGDPRCountry();

    void startGDPR();

    boolean getHasInitAd();

    void setURL(String firstUrl, String secondUrl);


    void init(Activity activity, boolean test);


}
