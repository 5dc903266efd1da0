package com.bravebex.gamesdk.core.ad;

/**
 * Base class for reward ad libraries.
 * This class serves as a marker for reward ad library implementations.
 */
public abstract class BaseRewardLibrary {
    
}
