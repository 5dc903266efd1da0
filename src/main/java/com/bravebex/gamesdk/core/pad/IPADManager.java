/*
 * Defines the calls for the PAD manager that PADManagerFactory loads by reflection and returns,
 * covering setup, events, user id, mode, layout, state and teardown.
 */
package com.bravebex.gamesdk.core.pad;

import android.app.Activity;

public interface IPADManager {
    void init(Activity activity);
    void sendPadEvent(String padJSON, int delay);
    void destroy();
    void setUserId(String userId);
    void clear();
    void setPadMode(String mode);
    void setPadLayout(String layout);
    void setPadState(String state);
}
