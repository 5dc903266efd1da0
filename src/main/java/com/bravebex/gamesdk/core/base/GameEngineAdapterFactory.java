/*
 * Picks an engine bridge at run time by trying a fixed list of class names in order (Cocos2dx,
 * then Unity, then Axmol) and returning the first that loads. Each attempt uses reflection to call
 * a static no-argument getInstance, so the core code needs no compile-time link to any adapter.
 */
package com.bravebex.gamesdk.core.base;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GameEngineAdapterFactory {

    /**
     * Returns null, after logging, when the class is absent or getInstance cannot be found or
     * invoked. getDeclaredMethod ignores inherited methods, so getInstance must be declared on the
     * named class itself.
     */
    public static IGameEngineAdapter loadAdapter(String className) {
        try {
            Class<?> adapterClass = Class.forName(className);
            Method getInstanceMethod = adapterClass.getDeclaredMethod("getInstance");
            return (IGameEngineAdapter) getInstanceMethod.invoke(null);
        } catch (ClassNotFoundException e) {
            Log.d("GameEngineAdapter", "Class not found: " + className);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("GameEngineAdapter", "Failed to load GameEngineAdapter from class: " + className, e);
        }
        return null;
    }

    public static IGameEngineAdapter getGameEngineAdapter() {
        IGameEngineAdapter gameEngineAdapter = null;
        // Engine can be Cocos2dx, Axmol or Unity
        // try to load each engine adapter
        gameEngineAdapter = loadAdapter("com.bravebex.gamesdk.engineadapter.Cocos2dxAdapter");
        // The first success wins, so if several adapters are packaged, Cocos2dx takes precedence
        // over Unity.
        if (gameEngineAdapter == null) {
            gameEngineAdapter = loadAdapter("com.bravebex.gamesdk.engineadapter.UnityAdapter");
        }
        if (gameEngineAdapter == null) {
            gameEngineAdapter = loadAdapter("com.bravebex.gamesdk.engineadapter.AxmolAdapter");
        }
        if (gameEngineAdapter == null) {
            Log.e("GameEngineAdapter",
                    "getGameEngineAdapter: No supported GameEngineAdapter found. Please include either Cocos2dx, Axmol or Unity Adapter.");
        }
        return gameEngineAdapter;
    }
}
