package k3;

import com.bravebex.gamesdk.admanager.admobwaterfalladapter.AdmobWaterfallAdManager;

/**
 * Holds the single AdmobWaterfallAdManager that AdManagerFactory loads through getInstance().
 */
public class AdManagerHolder {
    public static final AdmobWaterfallAdManager INSTANCE = new AdmobWaterfallAdManager();
}
