/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): a product of the catalogue beside it.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

public class ProductDetails {
    private final JSONObject json;

    private ProductDetails(JSONObject json) {
        this.json = json;
    }

    /** The catalogue's product of that id, or null. */
    public static ProductDetails find(String productId) {
        try (InputStream in = ProductDetails.class.getResourceAsStream("catalogue.json")) {
            JSONArray catalogue = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < catalogue.length(); i++) {
                if (catalogue.getJSONObject(i).getString("productId").equals(productId)) {
                    return new ProductDetails(catalogue.getJSONObject(i));
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException("catalogue.json unreadable", e);
        }
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getProductType() {
        return json.optString("type");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return getProductType().equals(BillingClient.ProductType.INAPP) ? new OneTimePurchaseOfferDetails(json) : null;
    }

    /**
     * Always one offer with one pricing phase, and an offer token built from the product id,
     * whereas the real library can return several offers and phases with opaque tokens.
     */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return getProductType().equals(BillingClient.ProductType.SUBS)
                ? Collections.singletonList(new SubscriptionOfferDetails(json)) : null;
    }

    /** What a one-time offer and a subscription's pricing phase share: the price. */
    static class Price {
        final JSONObject json;

        Price(JSONObject json) {
            this.json = json;
        }

        public long getPriceAmountMicros() {
            return json.optLong("priceMicros");
        }

        public String getPriceCurrencyCode() {
            return json.optString("currency");
        }

        /**
         * Gives the currency code and the amount, such as "EUR 1.99" for 1990000 micros, whereas
         * the real method returns the store's localized price text.
         */
        public String getFormattedPrice() {
            return String.format("%s %.2f", getPriceCurrencyCode(), getPriceAmountMicros() / 1000000.0);
        }
    }

    public static class OneTimePurchaseOfferDetails extends Price {
        OneTimePurchaseOfferDetails(JSONObject json) {
            super(json);
        }
    }

    public static class SubscriptionOfferDetails {
        private final JSONObject json;

        SubscriptionOfferDetails(JSONObject json) {
            this.json = json;
        }

        public String getOfferToken() {
            return "offer-" + json.optString("productId");
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(json);
        }
    }

    public static class PricingPhases {
        private final JSONObject json;

        PricingPhases(JSONObject json) {
            this.json = json;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase(json));
        }
    }

    public static class PricingPhase extends Price {
        PricingPhase(JSONObject json) {
            super(json);
        }

        public String getBillingPeriod() {
            return json.optString("period");
        }
    }
}
