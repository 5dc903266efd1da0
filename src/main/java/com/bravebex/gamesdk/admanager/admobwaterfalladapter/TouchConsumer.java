package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes every touch, so none reaches the game behind the ad's backdrop.
 */
public class TouchConsumer implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
