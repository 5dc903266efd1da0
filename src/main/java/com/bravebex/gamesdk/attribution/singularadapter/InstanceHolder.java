package com.bravebex.gamesdk.attribution.singularadapter;

/**
 * Holds the single SingularAttrManager that AttrManagerFactory loads through getInstance().
 */
public class InstanceHolder {
    public static final SingularAttrManager instance = new SingularAttrManager();
}
