package com.bravebex.gamesdk.core.ad;

/**
 * Base class for full-screen ad libraries.
 * This class serves as a marker for full-screen ad library implementations.
 */
public abstract class BaseFullLibrary {
    
}
