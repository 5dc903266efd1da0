package org.cocos2dx.cpp;

import android.os.Bundle;

import com.bravebex.gamesdk.core.base.CallbackManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity and the program's start: it creates the SDK's parts and sets them going
 * before the engine's first call.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every SDK callback reaches the engine through Cocos2dxAdapter with this activity.
        CallbackManager.init(this);
    }
}
