package com.bravebex.gamesdk.engineadapter;

/**
 * Holds the single Cocos2dxAdapter that Cocos2dxAdapter.getInstance() hands out, so the activity set
 * on it is seen by every callback.
 */
public class Cocos2dxAdapterHolder {
    public static final Cocos2dxAdapter INSTANCE = new Cocos2dxAdapter();
}
