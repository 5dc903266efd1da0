/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (a host program, not rebuilt here). It keeps
 * only what the Java side calls: an Activity whose runOnGLThread queues work for later. There is no
 * GL thread here, so the runnable is posted to the main looper, which keeps runs deterministic.
 * The game's C++ is not here either: a native method that a queued runnable calls ends in
 * UnsatisfiedLinkError, which is logged, as the engine adapter logs its own.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    public void runOnGLThread(final Runnable runnable) {
        glHandler.post(() -> {
            try {
                runnable.run();
            } catch (UnsatisfiedLinkError e) {
                Log.e("Cocos2dxActivity", "native method missing: " + e.getMessage(), e);
            }
        });
    }
}
