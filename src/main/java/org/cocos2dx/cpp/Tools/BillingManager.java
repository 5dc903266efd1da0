/*
 * Wraps the Play Billing client in static state for a Cocos2d-x game. It connects, loads product
 * details for fixed lists of one-time and subscription ids, restores and acknowledges purchases,
 * and reports results to native code. Each public query runs on the UI thread and records in
 * mBillStatus which step it wants; if the client is not ready it starts a connection, and
 * ClientStateListener replays that step once setup succeeds. Detail queries fill the two detail
 * maps and chain into the matching purchase-state query, whose listener acknowledges owned
 * purchases and stores subscription end times through Cocos2dxHelper. initBilling must run first,
 * and every native callback is queued to the GL thread.
 */
package org.cocos2dx.cpp.Tools;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bravebex.gamesdk.core.attribution.AttrSdk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class BillingManager {

    /**
     * Keys in Cocos2dxHelper key-value storage: the last seen subscription product id, the
     * subscription end time in whole seconds, and the same end time in milliseconds. The two time
     * keys are only written together, by setSubscribeFinishTimeSeconds.
     */
    private static final String KEY_SUBS_PRODUCT_ID = "key_subs_product_id";
    private static final String KEY_SUBS_FINISH_TIME = "key_subs_finish_time";
    private static final String KEY_SUBS_FINISH_TIME_INMILLIS = "key_subs_finish_time_inmillis";

    // Period
    private static final String PREIOD_P1W = "P1W"; // 1 week
    private static final String PREIOD_P1M = "P1M"; // 1 month
    private static final String PREIOD_P3M = "P3M"; // 3 months
    private static final String PREIOD_P6M = "P6M"; // 6 months
    private static final String PREIOD_P1Y = "P1Y"; // 1 year
    /**
     * Only these six ISO 8601 billing periods move the end date in updateSubscriptionExpireTime;
     * any other period string leaves it at the purchase time.
     */
    private static final String PREIOD_P4W = "P4W"; // 4 weeks

    /**
     * Set by initBilling. Methods other than consumeInAppPurchase use it and mActivity without a
     * null check, so initBilling must run before them.
     */
    private static BillingClient mBillingClient;
    private static Cocos2dxActivity mActivity;
    /**
     * True from startConnection until either ClientStateListener callback, so repeated queries
     * while a connection is pending do not start a second one.
     */
    private static boolean mIsClientConnecting;
    /**
     * Remembers which query was last requested, so onBillingSetupFinished and the listeners know
     * which step runs next; set back to bs_Unknown only when setup fails.
     */
    private static BillStatus mBillStatus = BillStatus.bs_Unknown;

    /**
     * Filled by initProductIds; the order of mSubscribeIds is what the index of
     * purchaseSubsProduct refers to.
     */
    private static final ArrayList<String> mConsumeIds = new ArrayList<>();
    private static final ArrayList<String> mSubscribeIds = new ArrayList<>();

    /**
     * Details keyed by product id, sorted in by ProductRequestListener according to product type;
     * a non-empty map makes the matching detail query skip its request.
     */
    private static final HashMap<String, ProductDetails> mInAppProductDetailMap = new HashMap<>();
    private static final HashMap<String, ProductDetails> mSubsProductDetailMap = new HashMap<>();

    /**
     * Latest purchase token per product id, written by acknowledgePurchase and read by
     * consumeInAppPurchase; a newer purchase of the same product replaces the older token.
     */
    private static final HashMap<String, String> mPurchaseTokenMap = new HashMap<>();

    /**
     * One shared instance of each listener; all of them read and write the static fields above, so
     * the class keeps a single billing state.
     */
    private static final ClientStateListener mClientStateListener = new ClientStateListener();
    private static final ProductRequestListener mProductRequestListener = new ProductRequestListener();
    private static final PurchasesQueryListener mPurchasesQueryListener = new PurchasesQueryListener();
    private static final PurchasesListener mPurchasesListener = new PurchasesListener();


    // call when purchase succeed or restorePurchases
    private static void acknowledgePurchase(@NonNull Purchase purchase) {
        // Only purchased items are handled (not pending or unspecified ones).
        int state = purchase.getPurchaseState();
        // Pending or unspecified purchases return here, so they are neither stored, acknowledged
        // nor reported to native code.
        if (state != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        // A PurchaseState.PURCHASED Purchase
        String productId = purchase.getProducts().get(0);
        // Only the first product of the purchase is used as the key, which matches the
        // single-product billing flows this class launches.
        String purchaseToken = purchase.getPurchaseToken();
        mPurchaseTokenMap.put(productId, purchaseToken);

        // Already-acknowledged purchases, as found when purchases are restored by a state query,
        // still go to onPurchaseAcknowledged, so native code gets a success callback for them
        // again.
        if (purchase.isAcknowledged()) {
            // 该商品已经确认付款了
            onPurchaseAcknowledged(BillingClient.BillingResponseCode.OK, purchase);
        } else {
            // Acknowledge a purchase. (non-consumables、subscription)
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();

            // On success the purchase is reported just like an already-acknowledged one, then
            // revenue may be tracked; a failure is only logged, so native code gets no callback
            // for it.
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {
                int code = billingResult.getResponseCode();
                String msg = billingResult.getDebugMessage();

                if (code == BillingClient.BillingResponseCode.OK) {
                    FunctionLibrary.PrintLogI("Acknowledge Purchase Succeed: " + productId);

                    onPurchaseAcknowledged(code, purchase);

                    // Upper-casing both sides makes the match case-insensitive.
                    String orderId = purchase.getOrderId().toUpperCase();
                    String secretKey = "GPA".toUpperCase();

                    if (orderId.contains(secretKey)) {  // order id contains "GPA"
                        // Revenue is tracked only for one-time products whose details were loaded;
                        // subscription ids are never in this map, so subscriptions are not tracked
                        // here.
                        ProductDetails inAppDetail = mInAppProductDetailMap.get(productId);
                        if (inAppDetail != null) {
                            ProductDetails.OneTimePurchaseOfferDetails onetimeDetails = inAppDetail.getOneTimePurchaseOfferDetails();
                            // Prices come in micros: 4990000 micros / 1000000.0 gives 4.99 in the
                            // product's currency.
                            AttrSdk.trackPurchaseRevenue(onetimeDetails.getPriceAmountMicros() / 1000000.0d, onetimeDetails.getPriceCurrencyCode(), purchase);
                        }
                    }

                } else {
                    FunctionLibrary.PrintLogE(
                            String.format(
                                    "Acknowledge Purchase Failed. ProductId: %s, Code: %d, Msg: %s",
                                    productId, code, msg
                            )
                    );
                }

            };

            // Asynchronous; the outcome arrives in the listener above, not in this method.
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        }
    }

    /**
     * Consumes a one-time product so it can be bought again. It reads the token stored by
     * acknowledgePurchase, so that product's purchase must have been acknowledged or restored
     * earlier in this process; the result is only logged.
     */
    public static void consumeInAppPurchase(String productId) {
        mActivity.runOnUiThread(() -> {
            if (mBillingClient != null) {
                String purchaseToken = mPurchaseTokenMap.get(productId);

                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

                // The second callback argument is the consumed token and is not used.
                mBillingClient.consumeAsync(consumeParams, (billingResult, s) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        FunctionLibrary.PrintLogI("Consume InApp Purchase: " + productId + " Success");
                    } else {
                        FunctionLibrary.PrintLogE("Consume InApp Purchase: " + productId + " Fail");
                    }
                });
            }
        });
    }

    /**
     * Returns the stored end time in seconds, or 0 when no subscription end time has been saved
     * yet.
     */
    public static long getSubscribeFinishTimeSeconds() {
        return Cocos2dxHelper.getLongForKey(KEY_SUBS_FINISH_TIME, 0L);
    }

    /**
     * enablePendingPurchases lets pending purchases reach mPurchasesListener, where
     * acknowledgePurchase filters them out. No connection is made here; the first query method
     * connects lazily.
     */
    public static void initBilling(final Cocos2dxActivity activity) {

        mActivity = activity;

        mBillingClient = BillingClient.newBuilder(activity.getApplicationContext())
                .setListener(mPurchasesListener)
                .enablePendingPurchases()
                .build();

        initProductIds();
    }

    /**
     * Hard-coded product ids: eleven one-time ids and three subscription ids.
     */
    private static void initProductIds() {
        mConsumeIds.add("10003");
        mConsumeIds.add("10004");
        mConsumeIds.add("10005");
        mConsumeIds.add("10006");
        mConsumeIds.add("10101");
        mConsumeIds.add("10102");
        mConsumeIds.add("10103");
        mConsumeIds.add("10104");
        mConsumeIds.add("10105");
        mConsumeIds.add("10106");
        mConsumeIds.add("10107");

        mSubscribeIds.add("20201");
        mSubscribeIds.add("20203");
        mSubscribeIds.add("20301");
    }

    /**
     * Logs on every check; needs the client created by initBilling.
     */
    private static boolean isBillingClientReady() {
        boolean isReady = mBillingClient.isReady();
        FunctionLibrary.PrintLogI("BillingClient isReady: " + isReady);

        return isReady;
    }

    /**
     * Linear search of the one-time id list; an id found in neither list makes
     * onPurchaseAcknowledged ignore the purchase.
     */
    private static boolean isInAppProduct(String productId) {
        for (String pid : mConsumeIds) {
            if (pid.equals(productId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSubscribeProduct(String productId) {
        for (String pid : mSubscribeIds) {
            if (pid.equals(productId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes an acknowledged purchase by category. For subscriptions the stored end time is
     * updated before the native callback is queued, so the callback can read the new value; ids in
     * neither list produce no callback.
     */
    private static void onPurchaseAcknowledged(int code, @NonNull Purchase purchase) {
        String productId = purchase.getProducts().get(0);
        if (isInAppProduct(productId)) {
            mActivity.runOnGLThread(() -> onInAppPurchaseResult(code, productId));
        } else if (isSubscribeProduct(productId)) {
            updateSubscriptionExpireTime(purchase);

            mActivity.runOnGLThread(() -> onSubsPurchaseResult(code, productId));
        }
    }

    /**
     * Opens the purchase dialog for a one-time product whose details are already loaded; the
     * purchase result arrives later in PurchasesListener. Unknown or not-yet-loaded ids are only
     * logged, with no native callback.
     */
    public static void purchaseInAppProduct(String productId) {
        mActivity.runOnUiThread(() -> {
            ProductDetails productDetail = mInAppProductDetailMap.get(productId);
            if (productDetail == null) {
                FunctionLibrary.PrintLogE("Get InApp Product Detail fail. ProductId: " + productId);
                return;
            }

            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetail)
                            .build()
            );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

            // Only a launch failure is reported here; success and user cancellation come through
            // onPurchasesUpdated.
            BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                FunctionLibrary.PrintLogE("InApp Billing Launch Billing Flow Fail. ResponseCode: " + billingResult.getResponseCode());
            }
        });
    }

    /**
     * Purchases the subscription at the given index of mSubscribeIds.
     */
    public static void purchaseSubsProduct(int index) {
        // Index example: 0 selects 20201, 1 selects 20203, 2 selects 20301.
        // querySubscribeDetailList must have loaded the details first, or this only logs.
        mActivity.runOnUiThread(() -> {
            String productId = mSubscribeIds.get(index);

            ProductDetails productDetail = mSubsProductDetailMap.get(productId);
            if (productDetail == null) {
                FunctionLibrary.PrintLogE("Get Subs Product Detail fail. ProductId: " + productId);
                return;
            }

            // offer token of the first subscription offer
            String offerToken = productDetail.getSubscriptionOfferDetails().get(0).getOfferToken();

            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetail)
                            .setOfferToken(offerToken)
                            .build()
            );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

            BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                FunctionLibrary.PrintLogE("Subs Billing Launch Billing Flow Fail. ResponseCode: " + billingResult.getResponseCode());
            }
        });
    }

    /**
     * Loads one-time product details, or goes straight to the purchase-state query when they are
     * already cached. Either way the chain ends in queryInAppStateList, which acknowledges and
     * reports owned one-time purchases.
     */
    public static void queryInAppProductList() {

        mActivity.runOnUiThread(() -> {
            if (!mInAppProductDetailMap.isEmpty()) {
                queryInAppStateList();
                return;
            }

            // Set before the ready check so that, if a connection must be made first,
            // onBillingSetupFinished runs this method again.
            mBillStatus = BillStatus.bs_LoadInAppDetailList;

            if (!isBillingClientReady()) {
                startConnection();
            } else {
                // Query in-app products
                ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                for (String id : mConsumeIds) {
                    productList.add(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(id)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build()
                    );
                }

                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

                // ProductRequestListener stores the results and, while mBillStatus is still
                // bs_LoadInAppDetailList, continues with queryInAppStateList.
                mBillingClient.queryProductDetailsAsync(
                        queryProductDetailsParams,
                        mProductRequestListener
                );
            }
        });
    }

    /**
     * Asks for owned one-time purchases; PurchasesQueryListener acknowledges each purchased one,
     * which stores its token for consumeInAppPurchase and reports it through
     * onInAppPurchaseResult.
     */
    public static void queryInAppStateList() {
        mActivity.runOnUiThread(() -> {

            mBillStatus = BillStatus.bs_LoadInAppStateList;

            if (!isBillingClientReady()) {
                startConnection();
            } else {
                mBillingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        mPurchasesQueryListener
                );
            }
        });
    }

    /**
     * Unlike queryInAppProductList, a filled detail map makes this return without running the
     * state query; querySubscribeStateList must then be called directly to refresh subscription
     * state.
     */
    public static void querySubscribeDetailList() {
        mActivity.runOnUiThread(() -> {

            if (!mSubsProductDetailMap.isEmpty()) {
                return;
            }

            mBillStatus = BillStatus.bs_LoadSubsDetailList;

            if (!isBillingClientReady()) {
                startConnection();
            } else {
                // Query subscribe
                ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                for (String id : mSubscribeIds) {
                    productList.add(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(id)
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build()
                    );
                }

                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

                // The listener continues with querySubscribeStateList while mBillStatus is still
                // bs_LoadSubsDetailList.
                mBillingClient.queryProductDetailsAsync(
                        queryProductDetailsParams,
                        mProductRequestListener
                );
            }
        });
    }

    /**
     * Asks for owned subscriptions; the listener stores the product id and end time of each and,
     * because the status is bs_LoadSubsStateList, finally calls onSubsStateResult.
     */
    public static void querySubscribeStateList() {
        mActivity.runOnUiThread(() -> {

            mBillStatus = BillStatus.bs_LoadSubsStateList;

            if (!isBillingClientReady()) {
                startConnection();
            } else {
                mBillingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                        mPurchasesQueryListener
                );
            }
        });
    }

    /**
     * Stores both units from one millisecond value, e.g. 1700000123456 ms gives 1700000123 s;
     * integer division drops the remaining 456 ms.
     */
    private static void setSubscribeFinishTimeSeconds(long finishTimeMillis) {
        Cocos2dxHelper.setLongForKey(KEY_SUBS_FINISH_TIME, finishTimeMillis / 1000);
        Cocos2dxHelper.setLongForKey(KEY_SUBS_FINISH_TIME_INMILLIS, finishTimeMillis);
    }

    /**
     * Returns early when ready or when a connection is already pending. mIsClientConnecting is
     * cleared by either ClientStateListener callback, so the next query can try again after a
     * failed attempt.
     */
    private static void startConnection() {
        if (isBillingClientReady()) {
            FunctionLibrary.PrintLogI("BillingClient is already set up.");
            return;
        }

        if (mIsClientConnecting) {
            FunctionLibrary.PrintLogI("BillingClient is connecting.");
            return;
        }

        mIsClientConnecting = true;

        FunctionLibrary.PrintLogI("BillingClient: Start connection...");

        mBillingClient.startConnection(mClientStateListener);
    }

    /**
     * Computes the end of the current period as the purchase time plus the billing period of the
     * first pricing phase of the first offer, and saves it. Products without loaded subscription
     * details are skipped, so nothing is saved before querySubscribeDetailList has filled
     * mSubsProductDetailMap.
     */
    private static void updateSubscriptionExpireTime(Purchase purchase) {
        for (String pid : purchase.getProducts()) {
            final ProductDetails productDetail = mSubsProductDetailMap.get(pid);
            if (productDetail == null) {
                continue;
            }

            if (!productDetail.getProductType().equals(BillingClient.ProductType.SUBS)) {
                continue;
            }

            // Uses the first subscription offer
            final List<ProductDetails.PricingPhase> pricingPhaseList = productDetail
                    .getSubscriptionOfferDetails()
                    .get(0)
                    .getPricingPhases()
                    .getPricingPhaseList();

            // Only the first pricing phase's period is used, even if the offer has later phases
            // with other periods.
            final ProductDetails.PricingPhase pricingPhase = pricingPhaseList.get(0);
            // Get purchase time（ms）
            long timeMillis = purchase.getPurchaseTime();
            // Get Period (ISO 8601 duration)
            String period = pricingPhase.getBillingPeriod();

            // Calendar
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getDefault());
            // Calendar.add clamps the day of month, so a P1M period starting on the 31st ends on
            // the last day of a following 30-day month.
            calendar.setTimeInMillis(timeMillis);

            // No default case: an unlisted period leaves the calendar at the purchase time, so the
            // stored end time equals the purchase time.
            switch (period) {
                // 1 week
                case PREIOD_P1W: {
                    // Adding one WEEK_OF_MONTH moves the time forward seven days.
                    calendar.add(Calendar.WEEK_OF_MONTH, 1);
                    break;
                }

                // 1 month
                case PREIOD_P1M: {
                    calendar.add(Calendar.MONTH, 1);
                    break;
                }

                // 3 months
                case PREIOD_P3M: {
                    calendar.add(Calendar.MONTH, 3);
                    break;
                }

                // 6 months
                case PREIOD_P6M: {
                    calendar.add(Calendar.MONTH, 6);
                    break;
                }

                // 1 year
                case PREIOD_P1Y: {
                    calendar.add(Calendar.YEAR, 1);
                    break;
                }

                // 4 weeks
                case PREIOD_P4W: {
                    calendar.add(Calendar.WEEK_OF_MONTH, 4);
                    break;
                }
            }

            // With several subscription products in one purchase, each iteration overwrites the
            // stored time, so the last one wins.
            setSubscribeFinishTimeSeconds(calendar.getTimeInMillis());
        }
    }

    /**
     * Implemented in native code; called with a billing response code and the product id, or with
     * an empty id from notifyPurchaseFailed.
     */
    public static native void onInAppPurchaseResult(int code, String productId);

    public static native void onSubsPurchaseResult(int code, String productId);

    /**
     * Signals that a subscription state query finished and the stored id and end time have been
     * written.
     */
    public static native void onSubsStateResult();

    /**
     * Continues the pending query after connection setup, using mBillStatus to pick which one.
     */
    static class ClientStateListener implements BillingClientStateListener {

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            int code = billingResult.getResponseCode();
            String msg = billingResult.getDebugMessage();
            // Cleared on both outcomes so the next query may try connecting again.
            mIsClientConnecting = false;

            if (code == BillingClient.BillingResponseCode.OK) {
                FunctionLibrary.PrintLogI("Billing Subscribe Client Connect Succeed");

                // Running the requested query again now reaches its request, because
                // isBillingClientReady returns true and startConnection is skipped.
                if (mBillStatus == BillStatus.bs_LoadInAppDetailList) {
                    queryInAppProductList();
                } else if (mBillStatus == BillStatus.bs_LoadInAppStateList) {
                    queryInAppStateList();
                } else if (mBillStatus == BillStatus.bs_LoadSubsDetailList) {
                    querySubscribeDetailList();
                } else if (mBillStatus == BillStatus.bs_LoadSubsStateList) {
                    querySubscribeStateList();
                }
            } else {
                // No query is retried after a failed setup; the next public query call sets a new
                // status and connects again.
                mBillStatus = BillStatus.bs_Unknown;

                FunctionLibrary.PrintLogI("Billing Subscribe Client Connect Failed: Code: " + code + ", Msg: " + msg);
            }
        }

        /**
         * Only clears the flag; the next query reconnects through startConnection.
         */
        @Override
        public void onBillingServiceDisconnected() {
            mIsClientConnecting = false;
            FunctionLibrary.PrintLogE("Billing Service Disconnected");
        }
    }

    /**
     * One listener serves both product types: details go into the map for their type, then the
     * state query matching mBillStatus follows.
     */
    static class ProductRequestListener implements ProductDetailsResponseListener {

        @Override
        public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {

            int code = billingResult.getResponseCode();
            String msg = billingResult.getDebugMessage();

            // An empty list, failed or not, is only logged: the maps stay as they were and no
            // state query follows, so no state callback reaches native code.
            if (!productDetailsList.isEmpty()) {
                // Process the result.
                for (ProductDetails productDetail : productDetailsList) {
                    String productId = productDetail.getProductId();
                    FunctionLibrary.PrintLogI("ProductRequestListener Product Id: " + productId);
                    if (productDetail.getProductType().equals(BillingClient.ProductType.SUBS)) {
                        mSubsProductDetailMap.put(productId, productDetail);
                    } else if (productDetail.getProductType().equals(BillingClient.ProductType.INAPP)) {
                        mInAppProductDetailMap.put(productId, productDetail);
                    }
                }

                if (mBillStatus == BillStatus.bs_LoadSubsDetailList) {
                    querySubscribeStateList();
                } else if (mBillStatus == BillStatus.bs_LoadInAppDetailList) {
                    queryInAppStateList();
                }

            } else {
                FunctionLibrary.PrintLogI("ProductRequestListener Product Details Response Failed: " + code + " " + msg);
                FunctionLibrary.PrintLogI("ProductRequestListener productDetailsList is Empty");
            }

        }
    }

    /**
     * Handles owned-purchase results for both types; only a bs_LoadSubsStateList status leads to
     * onSubsStateResult.
     */
    static class PurchasesQueryListener implements PurchasesResponseListener {

        /**
         * Wraps the native call so it can be passed as a method reference to runOnGLThread.
         */
        private static void notifySubsStateResult() {
            onSubsStateResult();
        }

        @Override
        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
            // A non-OK result is dropped without logging or any native callback.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                // product id of the last purchase in the list
                String mLastPid = "";

                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Restored purchases take the same path as new ones: tokens are stored,
                        // unacknowledged ones are acknowledged, and the native purchase callbacks
                        // fire again.
                        acknowledgePurchase(purchase);
                    }

                    String pid = purchase.getProducts().get(0);
                    mLastPid = pid;

                    // Ids and end times are written per purchase in list order, so with several
                    // subscriptions the last one processed is what stays stored.
                    if (isSubscribeProduct(pid)) {
                        // subscribe product ID
                        Cocos2dxHelper.setStringForKey(KEY_SUBS_PRODUCT_ID, pid);
                        // Update subscribe finish time
                        updateSubscriptionExpireTime(purchase);
                    }

                    FunctionLibrary.PrintLogI("QueryPurchasesListener Purchase: " + pid);
                    FunctionLibrary.PrintLogI("QueryPurchasesListener PurchaseState: " + purchase.getPurchaseState());
                    FunctionLibrary.PrintLogI("QueryPurchasesListener PurchaseTime: " + purchase.getPurchaseTime());
                    FunctionLibrary.PrintLogI("-----------------------------------");
                }

                if (mBillStatus == BillStatus.bs_LoadSubsStateList) {
                    // timestamp in milliseconds
                    long finishTimeMillis = Cocos2dxHelper.getLongForKey(KEY_SUBS_FINISH_TIME_INMILLIS, 0L);
                    long nowMillis = System.currentTimeMillis();

                    if (isSubscribeProduct(mLastPid) && mLastPid == "" && nowMillis > finishTimeMillis) {
                        Cocos2dxHelper.setStringForKey(KEY_SUBS_PRODUCT_ID, mLastPid);
                    }

                    // Queued to the GL thread after every stored value above has been written.
                    mActivity.runOnGLThread(PurchasesQueryListener::notifySubsStateResult);
                }
            }

        }
    }

    /**
     * Receives the results of billing flows started by purchaseInAppProduct and
     * purchaseSubsProduct.
     */
    static class PurchasesListener implements PurchasesUpdatedListener {

        /**
         * A failed result carries no product type, so both native callbacks get the code, each
         * with an empty product id.
         */
        private static void notifyPurchaseFailed(int code) {
            BillingManager.onSubsPurchaseResult(code, "");
            BillingManager.onInAppPurchaseResult(code, "");
        }

        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
            int code = billingResult.getResponseCode();
            String msg = billingResult.getDebugMessage();

            // Each purchase goes to acknowledgePurchase, which drops pending ones and reports the
            // others once acknowledged.
            if (code == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : purchases) {
                    FunctionLibrary.PrintLogI("Product: " + purchase.getProducts().get(0));
                    FunctionLibrary.PrintLogI("Purchase State: " + purchase.getPurchaseState());
                    acknowledgePurchase(purchase);
                }
            } else {
                FunctionLibrary.PrintLogE(
                        String.format(
                                "PurchasesListener Purchase Failed. Code:%d, Msg:%s",
                                code, msg
                        )
                );

                // User cancellation also arrives here as a non-OK code and is reported the same
                // way.
                BillingManager.mActivity.runOnGLThread(() -> notifyPurchaseFailed(code));
            }
        }
    }

}
