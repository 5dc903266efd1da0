/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the reward a user earned.
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final int amount;
    private final String type;

    public RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }
}
