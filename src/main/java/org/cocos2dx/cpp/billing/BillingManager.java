/*
 * Runs a Google Play Billing session for a cocos2d-x game. It loads product details for fixed
 * in-app and subscription ids, queries owned purchases, acknowledges them, stores a computed
 * subscription expiry in Cocos2dxHelper storage, and reports results to native code. Every step
 * shares the static mBillStatus, which records the pending request. Public query methods set it
 * and then either call the client or start a connection. ClientStateListener and
 * ProductRequestListener read it later to choose the next step. Billing calls are posted to the UI
 * thread and native callbacks to the GL thread, so initBilling must run before any other public
 * method.
 */
package org.cocos2dx.cpp.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

import y0.h_2;
import y0.j_2;
import y0.k_2;
import y0.l_2;

public class BillingManager
{
    /**
     * Set once by initBilling. Used to post work to the UI thread and native callbacks to the GL
     * thread.
     */
    private static Cocos2dxActivity mActivity;
    private static b_2 mBillingClient;
    /**
     * Set true when a connection starts and cleared only when connecting fails, so startConnection
     * does not start a second concurrent connection.
     */
    private static boolean mIsClientConnecting;
    /**
     * Records which load step is pending, so the asynchronous listeners know what to run next.
     * Each query method sets it before it checks readiness, so a connection that completes later
     * resumes the same step.
     */
    private static BillStatus mBillStatus = BillStatus.bs_Unknown;
    /**
     * Billing-period strings that updateSubscriptionExpireTime matches against the first pricing
     * phase of a subscription offer. Any other period leaves the expiry equal to the purchase
     * time.
     */
    private static final String PREIOD_P1W = "P1W";
    private static final String PREIOD_P4W = "P4W";
    private static final String PREIOD_P1M = "P1M";
    private static final String PREIOD_P3M = "P3M";
    private static final String PREIOD_P6M = "P6M";
    private static final String PREIOD_P1Y = "P1Y";
    /**
     * Storage keys for the subscription state: expiry in seconds, the subscribed product id, and
     * expiry in milliseconds.
     */
    private static final String KEY_SUBS_FINISH_TIME = "key_subs_finish_time";
    private static final String KEY_SUBS_PRODUCT_ID = "key_subs_product_id";
    private static final String KEY_SUBS_FINISH_TIME_INMILLIS = "key_subs_finish_time_inmillis";

    /**
     * Filled by initProductIds. Product lookups and the isInAppProduct/isSubscribeProduct checks
     * use these lists, and purchaseSubsProduct indexes mSubscribeIds by position.
     */
    private static final ArrayList<String> mConsumeIds = new ArrayList<String>();
    private static final ArrayList<String> mSubscribeIds = new ArrayList<String>();
    /**
     * Product details keyed by product id, split by the type string each detail reports. The
     * purchase methods can only launch a flow for ids found here.
     */
    private static final HashMap<String, f_2> mInAppProductDetailMap = new HashMap<String, f_2>();
    private static final HashMap<String, f_2> mSubsProductDetailMap = new HashMap<String, f_2>();
    /**
     * Maps a product id to the token of its most recent acknowledged-or-pending purchase, so
     * consumeInAppPurchase can find the token later. A newer purchase of the same id replaces the
     * older token.
     */
    private static final HashMap<String, String> mPurchaseTokenMap = new HashMap<String, String>();
    /**
     * Single listener instances are shared by every request, so all callbacks go through the
     * static state above.
     */
    private static final ClientStateListener mClientStateListener = new ClientStateListener();
    private static final ProductRequestListener mProductRequestListener = new ProductRequestListener();
    private static final PurchasesQueryListener mPurchasesQueryListener = new PurchasesQueryListener();
    private static final PurchasesListener mPurchasesListener = new PurchasesListener();

    /**
     * Receives the results of purchase flows. On success it sends each purchase to
     * acknowledgePurchase. On failure it reports the code to native code without a product id.
     */
    static class PurchasesListener implements k_2
    {
        /**
         * A failed flow carries no product, so the code cannot tell which kind failed. It notifies
         * both native callbacks with an empty id.
         */
        private static void notifyPurchaseFailed(int code)
        {
            onSubsPurchaseResult(code, "");
            onInAppPurchaseResult(code, "");
        }

        @Override
        public void a(@NonNull e_2 billingResult, @Nullable List<Purchase> purchases)
        {
            int responseCode = billingResult.b();
            String debugMessage = billingResult.a();
            // A response code of 0 is handled as success; the other branch logs it as failed.
            if (responseCode == 0)
            {
                for (Purchase purchase : purchases)
                {
                    FunctionLibrary.PrintLogI("Product: " + purchase.b().get(0));
                    FunctionLibrary.PrintLogI("Purchase State: " + purchase.c());
                    acknowledgePurchase(purchase);
                }
            }
            else
            {
                FunctionLibrary.PrintLogE(String.format("PurchasesListener Purchase Failed. Code:%d, Msg:%s", responseCode, debugMessage));
                // Native callbacks are posted to the GL thread, the same thread that
                // onPurchaseAcknowledged uses.
                mActivity.runOnGLThread(() -> notifyPurchaseFailed(responseCode));
            }
        }
    }

    /**
     * Handles owned-purchase queries for both "inapp" and "subs". It acknowledges pending ones,
     * saves subscription id and expiry, and after a subscription-state load notifies native code.
     */
    static class PurchasesQueryListener implements j_2
    {
        private static void notifySubsStateResult()
        {
            onSubsStateResult();
        }
        @Override
        public void a(@NonNull e_2 billingResult, @NonNull List<Purchase> list)
        {
            // A non-zero response is dropped silently, and no native callback follows in that
            // case.
            if (billingResult.b() == 0)
            {
                String bSubscribeProductId = "";
                for (Purchase purchase: list)
                {
                    // Uses the same state test as acknowledgePurchase, so only purchases with c()
                    // equal to 1 get a token stored and an acknowledgement.
                    if (purchase.c() == 1)
                    {
                        acknowledgePurchase(purchase);
                    }

                    // After the loop this holds the first product id of the last purchase in the
                    // list. It stays empty when the list is empty.
                    bSubscribeProductId = purchase.b().get(0);
                    if (isSubscribeProduct(bSubscribeProductId))
                    {
                        Cocos2dxHelper.setStringForKey(KEY_SUBS_PRODUCT_ID, bSubscribeProductId);
                        // The expiry can only be computed if mSubsProductDetailMap already holds
                        // this product. The normal chain loads details before state to satisfy
                        // this.
                        updateSubscriptionExpireTime(purchase);
                    }

                    FunctionLibrary.PrintLogI("QueryPurchasesListener Purchase: " + bSubscribeProductId);
                    FunctionLibrary.PrintLogI("QueryPurchasesListener PurchaseState: " + purchase.c());
                    FunctionLibrary.PrintLogI("QueryPurchasesListener PurchaseState: " + purchase.d());
                    FunctionLibrary.PrintLogI("-----------------------------------");
                }

                // Only the subscription-state load notifies native code here. An in-app state
                // query just acknowledges purchases, and those report through
                // onPurchaseAcknowledged.
                if (mBillStatus == BillStatus.bs_LoadSubsStateList)
                {
                    long subsTimeInMillis = Cocos2dxHelper.getLongForKey(KEY_SUBS_FINISH_TIME_INMILLIS, 0L);
                    long currTimeInMillis = System.currentTimeMillis();

                    if (isSubscribeProduct(bSubscribeProductId))
                    {
                        if (bSubscribeProductId == "" && currTimeInMillis > subsTimeInMillis)
                        {
                            Cocos2dxHelper.setStringForKey(KEY_SUBS_PRODUCT_ID, bSubscribeProductId);
                        }
                    }
                    mActivity.runOnGLThread(() -> notifySubsStateResult());
                }
            }
        }
    }

    /**
     * Stores returned product details by type, then continues the load chain according to
     * mBillStatus.
     */
    static class ProductRequestListener implements h_2
    {
        @Override
        public void a(@NonNull e_2 billingResult, @NonNull List<f_2> productDetailsList)
        {
            int responseCode = billingResult.b();
            String debugMessage = billingResult.a();
            // Success is judged by a non-empty list rather than by responseCode. An empty list
            // only logs, so no state query follows and the chain stops there.
            if (!productDetailsList.isEmpty())
            {
                for (f_2 productDetails : productDetailsList)
                {
                    String productId = productDetails.b();
                    FunctionLibrary.PrintLogI("ProductRequestListener Product Id: " + productId);
                    // The type strings match the ones used when building requests in
                    // queryInAppProductList and querySubscribeDetailList. Details of any other
                    // type are not stored.
                    if (productDetails.c().equals("subs"))
                    {
                        mSubsProductDetailMap.put(productId, productDetails);
                    }
                    else if (productDetails.c().equals("inapp"))
                    {
                        mInAppProductDetailMap.put(productId, productDetails);
                    }
                }

                // Subscription details lead to the subscription state query, and in-app details
                // lead to the in-app state query. Any other status stops the chain after storing.
                if (mBillStatus == BillStatus.bs_LoadSubsDetailList) {
                    querySubscribeStateList();
                }
                else if (mBillStatus == BillStatus.bs_LoadInAppDetailList)
                {
                    queryInAppStateList();
                }
            }
            else
            {
                FunctionLibrary.PrintLogI("ProductRequestListener Product Details Response Failed: " + responseCode + " " + debugMessage);
                FunctionLibrary.PrintLogI("ProductRequestListener productDetailsList is Empty");
            }
        }
    }

    /**
     * Resumes the pending request after a successful connection, and clears the connecting flag on
     * failure.
     */
    static class ClientStateListener implements y0.d_2
    {
        @Override
        public void a(@NonNull e_2 detailListener)
        {
            int responseCode = detailListener.b();
            String debugMessage = detailListener.a();
            if (responseCode == 0)
            {
                FunctionLibrary.PrintLogI("Billing Subscribe Client Connect Succeed");

                // Re-dispatches the step recorded by whichever query method last called
                // startConnection. The method then runs again, now with a ready client.
                if (mBillStatus == BillStatus.bs_LoadInAppDetailList)
                {
                    queryInAppProductList();
                }
                else if (mBillStatus == BillStatus.bs_LoadInAppStateList)
                {
                    queryInAppStateList();
                }
                else if (mBillStatus == BillStatus.bs_LoadSubsDetailList)
                {
                    querySubscribeDetailList();
                }
                else if (mBillStatus == BillStatus.bs_LoadSubsStateList)
                {
                    querySubscribeStateList();
                }

                // The status is reset right after dispatching. The re-dispatched query methods set
                // it again inside their UI-thread lambdas.
                mBillStatus = BillStatus.bs_Unknown;
            }
            else
            {
                // Clearing the flag lets a later query retry the connection through
                // startConnection.
                mIsClientConnecting = false;
                FunctionLibrary.PrintLogI("Billing Subscribe Client Connect Failed: Code: " + responseCode + ", Msg: " + debugMessage);
            }
        }

        @Override
        public void onBillingServiceDisconnected()
        {
            // Only logs. The next query call finds the client not ready and calls startConnection.
            FunctionLibrary.PrintLogE("Billing Service Disconnected");
        }
    }

    /**
     * Computes expiry as purchase time plus the billing period of the first pricing phase of the
     * first offer, for every product id on the purchase that has stored subscription details.
     */
    private static void updateSubscriptionExpireTime(Purchase purchase)
    {
        List<String> skus = purchase.b();
        for (String sku : skus)
        {
            f_2 productDetails = mSubsProductDetailMap.get(sku);
            if (productDetails != null && productDetails.c().equals("subs"))
            {
                List<f_2.d_2> offerDetails = productDetails.d();
                // Requires the product to have at least one offer and one pricing phase. The same
                // first offer also supplies the token in purchaseSubsProduct.
                f_2.b_2 pricingPhase = offerDetails.get(0).b().a().get(0);
                long purchaseTime = purchase.d();
                String duration = pricingPhase.a();
                // Expiry is the purchase time plus the billing period of the first pricing phase
                Calendar beginDate = Calendar.getInstance();
                beginDate.setTimeZone(TimeZone.getDefault());
                beginDate.setTimeInMillis(purchaseTime);
                // Calendar adds calendar units in the default time zone. For example, P3M from a
                // purchase made mid-month gives the same day three months later. A month-end day
                // that does not exist in the target month clamps to that month's last day. An
                // unmatched period adds nothing.
                switch (duration)
                {
                    case PREIOD_P1W:
                        beginDate.add(Calendar.WEEK_OF_MONTH, 1);
                        break;
                    case PREIOD_P4W:
                        beginDate.add(Calendar.WEEK_OF_MONTH, 4);
                        break;
                    case PREIOD_P1M:
                        beginDate.add(Calendar.MONTH, 1);
                        break;
                    case PREIOD_P3M:
                        beginDate.add(Calendar.MONTH, 3);
                        break;
                    case PREIOD_P6M:
                        beginDate.add(Calendar.MONTH, 6);
                        break;
                    case PREIOD_P1Y:
                        beginDate.add(Calendar.YEAR, 1);
                        break;
                }
                // Runs once per matching product id, so with several ids the last one processed
                // wins.
                setSubscribeFinishTimeSeconds(beginDate.getTimeInMillis());
            }
        }
    }

    /**
     * Stores the expiry in two forms. For example, 1,700,000,000,999 ms becomes 1,700,000,000 s
     * through integer division, and the millisecond value is kept as it is.
     */
    private static void setSubscribeFinishTimeSeconds(long millsTime)
    {
        Cocos2dxHelper.setIntegerForKey(KEY_SUBS_FINISH_TIME, (int) (millsTime / 1000));
        Cocos2dxHelper.setLongForKey(KEY_SUBS_FINISH_TIME_INMILLIS, millsTime);
    }

    /**
     * Returns 0 when no expiry has been recorded yet.
     */
    public static long getSubscribeFinishTimeSeconds()
    {
        return Cocos2dxHelper.getLongForKey(KEY_SUBS_FINISH_TIME, 0L);
    }

    /**
     * Must run before every other public method. It sets the activity used for thread posting,
     * builds the client, and fills the product id lists.
     */
    public static void initBilling(Cocos2dxActivity activity)
    {
        mActivity = activity;
        // The application context is used rather than the activity. mPurchasesListener is handed
        // to the client only here, so purchase-flow results reach PurchasesListener through this
        // call.
        mBillingClient = b_2.e(activity.getApplicationContext()).c(mPurchasesListener).b().a();
        initProductIds();
    }

    /**
     * Appends to the static lists, so repeated calls would repeat the ids. The order of
     * mSubscribeIds defines the index that purchaseSubsProduct accepts.
     */
    private static void initProductIds()
    {
        ArrayList<String> list = mConsumeIds;
        list.add("10003");
        list.add("10004");
        list.add("10005");
        list.add("10006");
        list.add("10101");
        list.add("10102");
        list.add("10103");
        list.add("10104");
        list.add("10105");
        list.add("10106");
        list.add("10107");
        list = mSubscribeIds;
        list.add("20201");
        list.add("20203");
        list.add("20301");
    }

    public static void purchaseInAppProduct(String productId)
    {
        // The lookup and the flow launch run on the UI thread, which also launches the billing
        // flow with mActivity.
        mActivity.runOnUiThread(() ->
        {
            f_2 productDetails = mInAppProductDetailMap.get(productId);
            // Details exist only after queryInAppProductList has completed a non-empty detail
            // response. Without them the call logs and returns, and native code is not notified.
            if (productDetails == null)
            {
                FunctionLibrary.PrintLogE("Get InApp Product Detail fail. ProductId: " + productId);
                return;
            }

            d_2.b_2 productParams = d_2.b_2.a().c(productDetails).a();
            List<d_2.b_2> productList = new ArrayList<>();
            productList.add(productParams);
            d_2 flowParams = d_2.a().b(productList).a();

            // Only the launch result is checked here. The purchase outcome arrives later in
            // PurchasesListener.
            e_2 billingResult = mBillingClient.d(mActivity, flowParams);
            if (billingResult.b() != 0)
            {
                FunctionLibrary.PrintLogE("InApp Billing Launch Billing Flow Fail. ResponseCode: " + billingResult.b());
            }
        });
    }

    /**
     * season is a position in mSubscribeIds, so the valid range is 0 to 2: 0 maps to "20201", 1 to
     * "20203" and 2 to "20301".
     */
    public static void purchaseSubsProduct(int season)
    {
        mActivity.runOnUiThread(() -> {
            String productId = mSubscribeIds.get(season);
            f_2 productDetails = mSubsProductDetailMap.get(productId);
            if (productDetails == null)
            {
                FunctionLibrary.PrintLogE("Get Subs Product Detail fail. ProductId: " + productId);
                return;
            }

            // Subscriptions need an offer token in the flow parameters, and the first offer's
            // token is used, while in-app products are launched with the details alone.
            String offerToken = productDetails.d().get(0).a();
            d_2.b_2 productParams = d_2.b_2.a().c(productDetails).b(offerToken).a();
            List<d_2.b_2> productList = new ArrayList<>();
            productList.add(productParams);
            d_2 flowParams = d_2.a().b(productList).a();

            e_2 billingResult = mBillingClient.d(mActivity, flowParams);
            if (billingResult.b() != 0)
            {
                FunctionLibrary.PrintLogE("Subs Billing Launch Billing Flow Fail. ResponseCode: " + billingResult.b());
            }
        });
    }

    /**
     * Starts the in-app chain: details (once per process), then owned in-app purchases, with a
     * connection first if needed.
     */
    public static void queryInAppProductList()
    {
        mActivity.runOnUiThread(() -> {
            // Cached details skip straight to the state query, so details are requested from the
            // store only until the first non-empty response.
            if (!mInAppProductDetailMap.isEmpty()) {
                queryInAppStateList();
                return;
            }

            // Set before the readiness check so that a connection started here resumes this step
            // in ClientStateListener.
            mBillStatus = BillStatus.bs_LoadInAppDetailList;
            if (isBillingClientReady()) {
                ArrayList<g_2.b_2> productList = new ArrayList<>();
                for (String productId : mConsumeIds) {
                    productList.add(g_2.b_2.a().b(productId).c("inapp").a());
                }
                g_2 queryProductDetailsParams = g_2.a().b(productList).a();
                mBillingClient.f(queryProductDetailsParams, mProductRequestListener);
            }
            else {
                startConnection();
            }
        });
    }

    /**
     * Queries owned in-app purchases. PurchasesQueryListener then acknowledges those in the
     * handled state, which reports each one to native code.
     */
    public static void queryInAppStateList()
    {
        mActivity.runOnUiThread(() -> {
            mBillStatus = BillStatus.bs_LoadInAppStateList;
            if (isBillingClientReady())
            {
                mBillingClient.g(l_2.a().b("inapp").a(), mPurchasesQueryListener);
            }
            else
            {
                startConnection();
            }
        });
    }

    /**
     * Starts the subscription chain. A successful detail response leads on to
     * querySubscribeStateList through ProductRequestListener.
     */
    public static void querySubscribeDetailList()
    {
        mActivity.runOnUiThread(() -> {
            // When subscription details are already cached this returns without a state query, so
            // callers that need fresh state call querySubscribeStateList directly.
            if (!mSubsProductDetailMap.isEmpty()) return;
            mBillStatus = BillStatus.bs_LoadSubsDetailList;
            if (isBillingClientReady())
            {
                ArrayList<g_2.b_2> productList = new ArrayList<>();
                for (String productId : mSubscribeIds)
                {
                    productList.add(g_2.b_2.a().b(productId).c("subs").a());
                }
                g_2 queryProductDetailsParams = g_2.a().b(productList).a();
                mBillingClient.f(queryProductDetailsParams, mProductRequestListener);
            }
            else
            {
                startConnection();
            }
        });
    }

    /**
     * Queries owned subscriptions. PurchasesQueryListener stores the product id and expiry and
     * then calls onSubsStateResult.
     */
    public static void querySubscribeStateList()
    {
        mActivity.runOnUiThread(() -> {
            mBillStatus = BillStatus.bs_LoadSubsStateList;
            if (isBillingClientReady())
            {
                mBillingClient.g(l_2.a().b("subs").a(), mPurchasesQueryListener);
            }
            else
            {
                startConnection();
            }
        });
    }

    private static boolean isBillingClientReady()
    {
        boolean ready = mBillingClient.c();
        FunctionLibrary.PrintLogI("BillingClient isReady: " + ready);
        return ready;
    }

    /**
     * Both guards keep a single connection attempt at a time. The pending step is resumed by
     * ClientStateListener rather than here.
     */
    private static void startConnection()
    {
        if (isBillingClientReady())
        {
            FunctionLibrary.PrintLogI("BillingClient is already set up.");
            return;
        }

        if (mIsClientConnecting)
        {
            FunctionLibrary.PrintLogI("BillingClient is connecting.");
            return;
        }

        // Set before the call, so a request arriving while connecting returns early instead of
        // connecting again.
        mIsClientConnecting = true;
        FunctionLibrary.PrintLogI("BillingClient: Start connection...");
        mBillingClient.h(mClientStateListener);
    }

    /**
     * Linear scans over the small fixed lists. An id in neither list makes onPurchaseAcknowledged
     * report nothing.
     */
    private static boolean isInAppProduct(String productId)
    {
        for (String id : mConsumeIds)
        {
            if (id.equals(productId))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean isSubscribeProduct(String productId)
    {
        for (String id : mSubscribeIds)
        {
            if (id.equals(productId))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Routes by the purchase's first product id. Subscriptions also refresh the stored expiry
     * before native code is told.
     */
    private static void onPurchaseAcknowledged(int responseCode, @NonNull Purchase purchase)
    {
        final String productId = purchase.b().get(0);
        if (isInAppProduct(productId))
        {
            mActivity.runOnGLThread(() -> onInAppPurchaseResult(responseCode, productId));
        }
        else if (isSubscribeProduct(productId))
        {
            updateSubscriptionExpireTime(purchase);
            mActivity.runOnGLThread(() -> onSubsPurchaseResult(responseCode, productId));
        }
    }

    /**
     * Only purchases passing the c() == 1 test are handled, and others are ignored with no
     * callback. The token is stored first so that consumeInAppPurchase works whether or not the
     * acknowledgement succeeds.
     */
    private static void acknowledgePurchase(@NonNull Purchase purchase)
    {
        if (purchase.c() == 1)
        {
            final String productId = purchase.b().get(0);
            final String purchaseToken = purchase.e();
            mPurchaseTokenMap.put(productId, purchaseToken);
            // When g() is true no acknowledgement request is sent, and the result is reported
            // directly with code 0.
            if (!purchase.g())
            {
                y0.a_2 acknowledgePurchaseParams = y0.a_2.b().b(purchaseToken).a();
                mBillingClient.a(acknowledgePurchaseParams, new y0.b_2()
                {
                    @Override
                    public void a(@NonNull e_2 billingResult)
                    {
                        int responseCode = billingResult.b();
                        String debugMessage = billingResult.a();
                        if (responseCode == 0)
                        {
                            FunctionLibrary.PrintLogI("Acknowledge Purchase Succeed: " + productId);
                            // Only success reaches native code. A failed acknowledgement is logged
                            // and no native callback is sent.
                            onPurchaseAcknowledged(responseCode, purchase);
                        }
                        else
                        {
                            FunctionLibrary.PrintLogE(String.format("Acknowledge Purchase Failed. ProductId: %s, Code: %d, Msg: %s", productId, responseCode, debugMessage));
                        }
                    }
                });
            }
            else
            {
                onPurchaseAcknowledged(0, purchase);
            }
        }
    }

    /**
     * Consumes using the token stored by acknowledgePurchase for this product id. The result is
     * only logged, not reported to native code, and the map entry stays in place.
     */
    public static void consumeInAppPurchase(String productId)
    {
        mActivity.runOnUiThread(() -> {
            if (mBillingClient == null) return;
            String purchaseToken = mPurchaseTokenMap.get(productId);
            y0.e_2 consumeParams = y0.e_2.b().b(purchaseToken).a();
            mBillingClient.b(consumeParams, new y0.f_2()
            {
                @Override
                public void a(e_2 billingResult, @NonNull String purchaseToken)
                {
                    if (billingResult.b() == 0)
                    {
                        FunctionLibrary.PrintLogI("Consume InApp Purchase: " + productId + " Success");
                    }
                    else
                    {
                        FunctionLibrary.PrintLogE("Consume InApp Purchase: " + productId + " Fail");
                    }
                }
            });
        });
    }

    /**
     * Implemented in native code through JNI. Calls in this class always reach them on the GL
     * thread through runOnGLThread.
     */
    public static native void onInAppPurchaseResult(int result, String productId);
    public static native void onSubsPurchaseResult(int result, String productId);
    public static native void onSubsStateResult();
}
