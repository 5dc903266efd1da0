/*
 * Contract a billing module implements so BillingSdk can drive it without a compile-time
 * dependency: setup, product and state queries, purchase, price and expiry lookups, and
 * consumption.
 */
package com.bravebex.gamesdk.core.billing;

import android.app.Activity;

import java.util.HashSet;

/**
    方便用户实现不同支付SDK
 */
public interface IBillingManager {
    void init(Activity activity,String publicKey);
    void setProductIds(HashSet<String> inappProductIds, HashSet< String > subsProductIds, HashSet< String > consumedIds);
    void queryInappProductDetails();
    void querySubsProductDetails();
    void queryInappStates();
    void querySubsStates();
    boolean isReady();
    void startBilling(String productId);
    String getCurrencyCode();
    String getLocalPrice(String productId,boolean subsed);
    String getDescription(String productId);
    long getSubscribeExpiresTimeInMillis(String productId);
    void handleConsumePurchase(String productId);

}
