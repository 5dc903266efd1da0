/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxWebViewHelper (a host program, not rebuilt here).
 * The engine asks the game's C++ whether a web view may load a URL; with no C++ here, the answer is
 * the engine's own when the game set no check for that view: load it.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxWebViewHelper {
    public static boolean _shouldStartLoading(int index, String url) {
        Log.d("Cocos2dxWebViewHelper", "shouldStartLoading view " + index + ": " + url);
        return true;
    }
}
