/*
 * Robolectric test of BillingSdk answering from a product catalogue. After TestApp.start, both
 * product queries succeed while a purchase and a consume both fail, and the engine callbacks
 * arrive in call order. Lookups of known ids give price text, currency and description. An unknown
 * id gives empty strings, and the subscription's expiry is 0.
 */
package com.bravebex.gamesdk.core.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.cpp.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingSdkTest {

    @Test
    public void theModuleAnswersFromTheCatalogueAndNeverPaid() {
        TestApp.start();
        assertTrue(BillingSdk.isReady());
        BillingSdk.setProductIds(new HashSet<>(List.of("10003")), new HashSet<>(List.of("20203")), new HashSet<>());
        BillingSdk.queryInappProductDetails();
        BillingSdk.querySubsProductDetails();
        BillingSdk.startBilling("10003");
        BillingSdk.handleConsumePurchase("10003");
        TestApp.idle();

        // Only the last four recorded calls are compared, because starting the app records others
        // first.
        assertEquals(List.of("onQueryProductDetailsSuccessNative", "onQueryProductDetailsSuccessNative",
                "onHandlePurchaseFailedNative", "onHandleConsumePurchaseFailedNative"),
                TestApp.nativeCalls().subList(TestApp.nativeCalls().size() - 4, TestApp.nativeCalls().size()));
        assertEquals("USD 0.99", BillingSdk.getLocalPrice("10003", false));
        // With true the price comes back as a digits-only string instead of the "USD 0.99" form.
        assertEquals("4990000", BillingSdk.getLocalPrice("20203", true));
        assertEquals("USD", BillingSdk.getCurrencyCode());
        assertEquals("A pack of coins.", BillingSdk.getDescription("10003"));
        assertEquals("", BillingSdk.getLocalPrice("99999", false));
        assertEquals("", BillingSdk.getDescription("99999"));
        assertEquals(0L, BillingSdk.getSubscribeExpiresTimeInMillis("20203"));
    }
}
