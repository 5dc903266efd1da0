package com.bravebex.gamesdk.core.ad;

/**
 * Base class for open ad libraries.
 * This class serves as a marker for open ad library implementations.
 */
public abstract class BaseOpenLibrary {
    
}
