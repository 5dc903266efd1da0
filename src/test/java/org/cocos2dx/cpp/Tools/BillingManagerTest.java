/*
 * Drives BillingManager's static API through the BillingClient of the stubs folder and checks its
 * effects in three places: the debug and error logs, engine callbacks (method names read from
 * Cocos2dxActivity log messages) and Singular revenues. Each test queries both product lists
 * first, then purchases, consumes or reconnects. Every call is followed by TestApp.idle() before
 * asserting, since the client answers through posts to the main looper. State that outlives a test
 * sits in statics: BillingManager's maps, lists and flag, Singular.revenues and
 * BillingClient.purchaseFlow, which initBilling and storeUnpaidAgain reset.
 */
package org.cocos2dx.cpp.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.singular.sdk.Singular;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /** BillingManager keeps its state in statics: each test starts it anew, as a new process would. */
    @Before
    public void initBilling() {
        // The names must match BillingManager's private statics; ReflectionHelpers throws, failing
        // the test, if one is renamed.
        for (String map : new String[] {"mInAppProductDetailMap", "mSubsProductDetailMap", "mPurchaseTokenMap"}) {
            ReflectionHelpers.<HashMap<?, ?>>getStaticField(BillingManager.class, map).clear();
        }
        for (String list : new String[] {"mConsumeIds", "mSubscribeIds"}) {
            ReflectionHelpers.<ArrayList<?>>getStaticField(BillingManager.class, list).clear();
        }
        // Reset with the collections so that no test starts with a connection marked as in
        // progress.
        ReflectionHelpers.setStaticField(BillingManager.class, "mIsClientConnecting", false);
        // Cleared so that revenues.get(0) in the paid-purchase test is that test's own revenue.
        Singular.revenues.clear();
        AppActivity activity = TestApp.start();
        // Called only after the statics are cleared, with this test's fresh activity.
        BillingManager.initBilling(activity);
    }

    @After
    public void storeUnpaidAgain() {
        // purchaseFlow is static and one test replaces it with paid purchases; restoring the
        // cancelling default keeps later tests from getting paid purchases.
        BillingClient.purchaseFlow = productDetails -> null;
    }

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Keeps the word between the last dot and the "(" after it, because the greedy ".*" runs to
     * the last match: "a.B.onSubsStateResult(int)" gives "onSubsStateResult". A message without
     * such a call is added whole, since replaceAll then changes nothing.
     */
    private static List<String> missingNatives() {
        List<String> natives = new ArrayList<>();
        for (String msg : logged("Cocos2dxActivity")) {
            natives.add(msg.replaceAll(".*\\.(\\w+)\\(.*", "$1"));
        }
        return natives;
    }

    /**
     * Idles after each query so the in-app answer is handled before the subscription query starts.
     */
    private static void queryBoth() {
        BillingManager.queryInAppProductList();
        TestApp.idle();
        BillingManager.querySubscribeDetailList();
        TestApp.idle();
    }

    @Test
    public void unpaidPurchasesEndCancelledAndAreReportedToTheEngine() {
        queryBoth();
        List<String> debug = logged("PasserLin Debug Log: ");
        // Asked before the connection, the in-app query ran once it was up.
        assertTrue(debug.indexOf("Billing Subscribe Client Connect Succeed") < debug.indexOf("ProductRequestListener Product Id: 10003"));
        assertTrue(debug.contains("ProductRequestListener Product Id: 20301"));
        assertTrue("the subscription state reaches the engine", missingNatives().contains("onSubsStateResult"));

        // With the default purchaseFlow each launch comes back USER_CANCELED (code 1, "User
        // canceled"), the code and message that the error log below repeats.
        BillingManager.purchaseInAppProduct("10003");
        TestApp.idle();
        BillingManager.purchaseSubsProduct(1);
        TestApp.idle();
        List<String> errors = logged("PasserLin Error Log: ");
        // Exactly two, one per launched purchase, so a failure logged twice or not at all breaks
        // the count.
        assertEquals(2, errors.stream().filter(m -> m.equals("PurchasesListener Purchase Failed. Code:1, Msg:User canceled")).count());
        // Each failure reaches the engine's result method (the first that it calls).
        assertEquals(2, missingNatives().stream().filter("onSubsPurchaseResult"::equals).count());

        // Nothing was bought, so there is no owned purchase for 10003 and the consumption has to
        // fail.
        BillingManager.consumeInAppPurchase("10003");
        TestApp.idle();
        assertTrue(logged("PasserLin Error Log: ").contains("Consume InApp Purchase: 10003 Fail"));
        // No subscription was paid, so no end time was stored and the getter gives 0.
        assertEquals(0L, BillingManager.getSubscribeFinishTimeSeconds());
    }

    @Test
    public void aPaidPurchaseIsAcknowledgedTrackedAndItsSubscriptionEndStored() {
        long purchaseTime = 1_700_000_000_000L;
        // Each launch returns one paid purchase (purchaseState 0) of the launched product, with
        // the token "token-<id>" that acknowledging and consuming later look up among the client's
        // owned purchases.
        BillingClient.purchaseFlow = productDetails -> {
            try {
                String id = productDetails.getProductId();
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(new Purchase("{\"orderId\":\"GPA.1234-" + id + "\",\"productId\":\"" + id
                        + "\",\"purchaseTime\":" + purchaseTime + ",\"purchaseState\":0,\"purchaseToken\":\"token-" + id + "\"}", "signature"));
                return purchases;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
        queryBoth();
        BillingManager.purchaseInAppProduct("10003");
        TestApp.idle();
        assertTrue(logged("PasserLin Debug Log: ").contains("Acknowledge Purchase Succeed: 10003"));
        assertTrue(missingNatives().contains("onInAppPurchaseResult"));
        // 0.99 must be the first and only revenue recorded, compared with a tolerance of 1e-9
        // since it is a double.
        assertEquals(0.99, Singular.revenues.get(0).getValue(), 1e-9);

        // Index 0 buys 20201. Its end is the purchase time in seconds plus a week: 1_700_000_000 +
        // 7 × 86_400 = 1_700_604_800.
        BillingManager.purchaseSubsProduct(0);
        TestApp.idle();
        // 20201 is weekly.
        assertEquals(purchaseTime / 1000 + 7 * 86400, BillingManager.getSubscribeFinishTimeSeconds());
        // The purchase with token-10003 is owned now, so consuming it succeeds, unlike in the
        // unpaid test.
        BillingManager.consumeInAppPurchase("10003");
        TestApp.idle();
        assertTrue(logged("PasserLin Debug Log: ").contains("Consume InApp Purchase: 10003 Success"));
    }

    @Test
    public void afterTheServiceDisconnectsTheNextQueryConnectsAgainAndIsAnswered() {
        queryBoth();
        // The service drops the connection.
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(BillingManager.class, "mBillingClient"), "ready", false);
        ReflectionHelpers.<BillingClientStateListener>getStaticField(BillingManager.class, "mClientStateListener").onBillingServiceDisconnected();
        // Counted now so the assertion below asks for exactly one more state answer.
        long answers = missingNatives().stream().filter("onSubsStateResult"::equals).count();

        BillingManager.querySubscribeStateList();
        TestApp.idle();
        // Two in all: the first connection and the one the query made after the drop.
        assertEquals(2, logged("PasserLin Debug Log: ").stream().filter("BillingClient: Start connection..."::equals).count());
        assertEquals(answers + 1, missingNatives().stream().filter("onSubsStateResult"::equals).count());
    }

    @Test
    public void aSubscriptionIndexOutsideTheListIsNotBought() {
        queryBoth();
        // The list lookup's exception is expected to reach the caller; nothing inside catches it.
        assertThrows(IndexOutOfBoundsException.class, () -> BillingManager.purchaseSubsProduct(3));
    }
}
