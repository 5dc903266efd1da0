/*
 * Splash activity. After calling SavesRestoring.DoSmth, it waits 500 ms on a Timer thread and then
 * moves to the main thread to start AppActivity and finish itself.
 */
package org.cocos2dx.cpp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.savegame.SavesRestoring;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.cpp.AppActivity;

public class StartUpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SavesRestoring.DoSmth(this);
        super.onCreate(savedInstanceState);

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mDelayInitHandler.sendEmptyMessage(0);
            }
        }, 500);
    }

    /**
     * This Handler is created on the main thread, so handleMessage runs there. No transition
     * animation plays, and finish drops this activity from the back stack.
     */
    Handler mDelayInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent(StartUpActivity.this, AppActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    };
}
