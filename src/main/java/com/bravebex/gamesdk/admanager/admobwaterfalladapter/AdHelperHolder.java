package com.bravebex.gamesdk.admanager.admobwaterfalladapter;

/**
 * Made on the UI thread when the ad manager is set up. The manager keeps it and reads nothing
 * from it.
 */
public class AdHelperHolder {
}
