/*
 * Stand-in for com.savegame.SavesRestoring, an outside save-restore hook that StartUpActivity calls
 * before anything else. There are no saves to restore here, so it only logs that it ran.
 */
package com.savegame;

import android.app.Activity;
import android.util.Log;

public class SavesRestoring {
    public static void DoSmth(Activity activity) {
        Log.d("SavesRestoring", "no saves to restore for " + activity.getPackageName());
    }
}
