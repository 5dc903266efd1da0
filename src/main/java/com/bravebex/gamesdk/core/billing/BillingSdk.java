/*
 * Static facade that forwards each billing call to the IBillingManager chosen by
 * BillingManagerFactory, and passes results out through CallbackManager. init must run first,
 * because it resolves the implementation and stores it in the shared static field. Until that
 * succeeds, every call takes a fallback branch instead. Calls that expect an asynchronous result
 * then report failure with response code -2 through the matching callback, while the getters
 * return an empty string, false or 0. The on... methods hand results unchanged to CallbackManager,
 * and the fallback branches use them as well.
 */
package com.bravebex.gamesdk.core.billing;

import android.app.Activity;
import android.util.Log;

import com.bravebex.gamesdk.core.base.CallbackManager;

import java.util.HashSet;

/**
 * 为了方便替换 不同 Billing SDK 采用的调用方法 全部需要调用 BillingSdk 里面的方法
 * 然后在加载具体支付SDK后 获取到其 实现 IBillingManager，然后进行具体操作。
 * 这样可以应对业务层不需要修改代码
 */
public class BillingSdk {
    /**
     * Stays null until init finds an implementation and is overwritten on every init call, so a
     * later init that finds nothing clears a manager found earlier.
     */
    public static IBillingManager billingManager = null;

    //方便用户替换支付SDK
    public static void init(Activity activity, String publicKey){
        billingManager = BillingManagerFactory.getBillingManager();
        if (billingManager == null){
            Log.e("BillingSdk", "BillingManager not found. Please check your implementations.");
            return;
        }
        billingManager.init(activity, publicKey);
    }


    /**
     * Unlike the query methods, a missing manager here produces only a log entry and no failure
     * callback.
     */
    public static void setProductIds(HashSet<String> inappProductIds,HashSet<String> subsProductIds,HashSet<String> consumedIds){
        if (billingManager == null){
            Log.e("BillingSdk", "BillingManager not found. Please check your implementations.");
            return;
        }
        billingManager.setProductIds( inappProductIds, subsProductIds, consumedIds);
    }

    public static void queryInappProductDetails(){
        if (billingManager == null){
            Log.e("BillingSdk", "BillingManager not found. Please check your implementations.");
            // -2 is the response code this class uses when no implementation exists; for example,
            // calling this before init yields onQueryProductDetailsFailed(-2).
            onQueryProductDetailsFailed(-2);
            return;
        }
        billingManager.queryInappProductDetails();
    }

    public static void querySubsProductDetails() {
        if (billingManager == null){
            Log.e("BillingSdk", "BillingManager not found. Please check your implementations.");
            onQueryProductDetailsFailed(-2);
            return;
        }
        billingManager.querySubsProductDetails();

    }

    public static void queryInappStates() {
        if (billingManager == null){
            Log.e("BillingSdk", "BillingManager not found. Please check your implementations.");
            // These state queries have no single product, so the failure is reported with an empty
            // product id and -2.
            onHandleRestoreFailed("",-2);
            return;
        }
        billingManager.queryInappStates();
    }

    public static void querySubsStates() {
        if (billingManager == null){
            Log.e("BillingSdk", "BillingManager not found. Please check your implementations.");
            onHandleRestoreFailed("",-2);
            return;
        }
        billingManager.querySubsStates();
    }

    /**
     * Returns false rather than throwing when init has not found an implementation.
     */
    public static boolean isReady() {
        if (billingManager == null){
            Log.e("BillingSdk", "BillingManager not found. Please check your implementations.");
            return false;
        }
        return billingManager.isReady();
    }

    public static void startBilling(String productId){
        if (billingManager == null){
            Log.e("BillingSdk", "BillingManager not found. Please check your implementations.");
            // The requested product id is passed back with the failure, so the caller can match it
            // to the attempt.
            onHandlePurchaseFailed(productId,-2);
            return;
        }
        billingManager.startBilling(productId);
    }

    /**
     * Falls back to an empty string, as getLocalPrice and getDescription below also do.
     */
    public static String getCurrencyCode() {
        if (billingManager == null){
            Log.e("BillingSdk", "BillingManager not found. Please check your implementations.");
            return "";
        }
        return billingManager.getCurrencyCode();

    }

    /**
     * micros is forwarded as is to the parameter that the interface names subsed.
     */
    public static String getLocalPrice(String productId,boolean micros){
        if (billingManager == null){
            Log.e("BillingSdk", "BillingManager not found. Please check your implementations.");
            return "";
        }
        return billingManager.getLocalPrice(productId,micros);
    }


    public static String getDescription(String productId){
        if (billingManager == null){
            Log.e("BillingSdk", "BillingManager not found. Please check your implementations.");
            return "";
        }
        return billingManager.getDescription(productId);
    }
    public static long getSubscribeExpiresTimeInMillis(String productId){
        if (billingManager == null){
            Log.e("BillingSdk", "BillingManager not found. Please check your implementations.");
            // 0 is returned when no implementation exists, so a caller cannot tell this apart from
            // a real zero expiry.
            return 0L;
        }
        return billingManager.getSubscribeExpiresTimeInMillis(productId);
    }

    public static void handleConsumePurchase(String productId) {
        if (billingManager == null){
            Log.e("BillingSdk", "BillingManager not found. Please check your implementations.");
            onHandleConsumePurchaseFailed(productId,-2);
            return;
        }
        billingManager.handleConsumePurchase(productId);
    }


    /**
     * Each callback below forwards to the same-named CallbackManager method with its arguments
     * unchanged.
     */
    public static void onQueryProductDetailsSuccess() {
        CallbackManager.onQueryProductDetailsSuccess();
    }

    public static void onQueryProductDetailsFailed(int responseCode) {
        CallbackManager.onQueryProductDetailsFailed(responseCode);
    }

    public static void onHandlePurchaseSuccess(String productId,String provider) {
        CallbackManager.onHandlePurchaseSuccess(productId,provider);
    }

    public static void onHandlePurchaseFailed(String productId, int responseCode) {
        CallbackManager.onHandlePurchaseFailed(productId, responseCode);
    }

    public static void onHandleConsumePurchaseSuccess(String productId) {
        CallbackManager.onHandleConsumePurchaseSuccess(productId);
    }

    public static void onHandleConsumePurchaseFailed(String productId, int responseCode) {
        CallbackManager.onHandleConsumePurchaseFailed(productId, responseCode);
    }
    public static void onHandleRestoreSuccess(String productId,String provider) {
        CallbackManager.onHandleRestoreSuccess(productId,provider);
    }
    public static void onHandleRestoreFailed(String productId, int responseCode) {
        CallbackManager.onHandleRestoreFailed(productId, responseCode);
    }
}
