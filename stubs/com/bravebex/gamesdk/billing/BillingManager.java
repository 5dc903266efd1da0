/*
 * Stand-in for the billing module that BillingManagerFactory loads (it fronts Google Play Billing,
 * a billing service not rebuilt here). It answers from the store catalogue of the Play Billing
 * stand-in and always unpaid: a purchase ends cancelled by the user, nothing is owned, so there is
 * nothing to restore or consume and no subscription expiry.
 */
package com.bravebex.gamesdk.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.bravebex.gamesdk.core.billing.BillingSdk;
import com.bravebex.gamesdk.core.billing.IBillingManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class BillingManager implements IBillingManager {
    private static final BillingManager INSTANCE = new BillingManager();

    private final Map<String, ProductDetails> details = new HashMap<>();
    private HashSet<String> inappProductIds = new HashSet<>();
    private HashSet<String> subsProductIds = new HashSet<>();
    private boolean ready = false;

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Activity activity, String publicKey) {
        ready = true;
    }

    @Override
    public void setProductIds(HashSet<String> inappProductIds, HashSet<String> subsProductIds, HashSet<String> consumedIds) {
        this.inappProductIds = inappProductIds;
        this.subsProductIds = subsProductIds;
    }

    private void queryDetails(HashSet<String> productIds, String type) {
        for (String productId : productIds) {
            ProductDetails productDetails = ProductDetails.find(productId);
            if (productDetails == null || !productDetails.getProductType().equals(type)) {
                BillingSdk.onQueryProductDetailsFailed(BillingClient.BillingResponseCode.ITEM_NOT_OWNED);
                return;
            }
            details.put(productId, productDetails);
        }
        BillingSdk.onQueryProductDetailsSuccess();
    }

    @Override
    public void queryInappProductDetails() {
        queryDetails(inappProductIds, BillingClient.ProductType.INAPP);
    }

    @Override
    public void querySubsProductDetails() {
        queryDetails(subsProductIds, BillingClient.ProductType.SUBS);
    }

    @Override
    public void queryInappStates() {
    }

    @Override
    public void querySubsStates() {
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startBilling(String productId) {
        BillingSdk.onHandlePurchaseFailed(productId, BillingClient.BillingResponseCode.USER_CANCELED);
    }

    @Override
    public String getCurrencyCode() {
        for (ProductDetails productDetails : details.values()) {
            return currency(productDetails);
        }
        return "";
    }

    private static String currency(ProductDetails productDetails) {
        return productDetails.getOneTimePurchaseOfferDetails() != null
                ? productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode()
                : productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
    }

    /** The formatted price, or with micros the price in micros. */
    @Override
    public String getLocalPrice(String productId, boolean micros) {
        ProductDetails productDetails = details.get(productId);
        if (productDetails == null) {
            return "";
        }
        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
            return micros ? String.valueOf(offer.getPriceAmountMicros()) : offer.getFormattedPrice();
        }
        ProductDetails.PricingPhase phase = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
        return micros ? String.valueOf(phase.getPriceAmountMicros()) : phase.getFormattedPrice();
    }

    @Override
    public String getDescription(String productId) {
        ProductDetails productDetails = details.get(productId);
        return productDetails == null ? "" : productDetails.getDescription();
    }

    @Override
    public long getSubscribeExpiresTimeInMillis(String productId) {
        return 0L;
    }

    @Override
    public void handleConsumePurchase(String productId) {
        BillingSdk.onHandleConsumePurchaseFailed(productId, BillingClient.BillingResponseCode.ITEM_NOT_OWNED);
    }
}
