package com.bravebex.gamesdk.cmp.admobadapter;

/**
 * Holds the single AdmobCmpManager that CMPManagerFactory loads through getInstance().
 */
public class InstanceHolder {
    public static final AdmobCmpManager instance = new AdmobCmpManager();
}
