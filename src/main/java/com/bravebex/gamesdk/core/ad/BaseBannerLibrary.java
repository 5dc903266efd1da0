package com.bravebex.gamesdk.core.ad;

/**
 * Base class for banner ad libraries.
 * This class serves as a marker for banner ad library implementations.
 */
public abstract class BaseBannerLibrary {
    
}
