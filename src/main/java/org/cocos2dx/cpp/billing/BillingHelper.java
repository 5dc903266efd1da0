/*
 * Static bridge between the engine's native code and BillingClientLifecycle: requests from the
 * engine are posted to the UI thread before reaching the singleton, and results are posted to the
 * GL thread before calling the native callbacks. initHelper must run before initBillClient, which
 * passes the stored activity to initWithApp; while mActivity is null every posting method does
 * nothing.
 */
package org.cocos2dx.cpp.billing;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 本BillingHelper类是一个通用的BillingClient封装，是提供给引擎调用的帮助类。
 */
public class BillingHelper {
    /**
     * Assigned only in initBillClient; the UI-thread wrappers dereference it, so that call must
     * come first.
     */
    static BillingClientLifecycle mBillingClient;
    static Cocos2dxActivity mActivity;

    public static void connectClient() {
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                mBillingClient.connectBillingClient();
            });
        }
    }

    public static native void onConnectResult(int code, String msg);

    public static void connectResult(int code, String msg) {
        // 通过runOnGLThread 将消息转发到Cocos线程
        if (mActivity != null) {
            mActivity.runOnGLThread(() -> {
                onConnectResult(code, msg);
            });
        }
    }

    public static native void onConsumeResult(int code, String sku);

    /**
     * Codes come from BillingClientLifecycle: 0 success, 1 failure, 2 wait.
     */
    public static void consumeResult(int code, String sku) {
        if (mActivity != null) {
            mActivity.runOnGLThread(() -> {
                onConsumeResult(code, sku);
            });
        }
    }

    public static void consumeSku(String sku) {
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                mBillingClient.consumeSku(sku);
            });
        }

    }

    public static void initBillClient() {
        mBillingClient = BillingClientLifecycle.getInstance();
        mBillingClient.initWithApp(mActivity);
    }

    public static void initHelper(Cocos2dxActivity activity) {
        mActivity = activity;
    }

    /**
     * Runs on the caller's thread with no posting, and needs initBillClient to have run.
     */
    public static boolean isClientReady() {
        return mBillingClient.isClientReady();
    }

    // 购买结果回调
    public static native void onPurchaseResult(int code, String sku);

    /**
     * Codes from BillingClientLifecycle: 0 success, 1 failure, 2 cancel, 3 wait, 4 unknown id.
     */
    public static void purchaseResult(int result, String sku) {
        // 通过runOnGLThread 将消息转发到Cocos线程
        if (mActivity != null) {
            mActivity.runOnGLThread(() -> {
                onPurchaseResult(result, sku);
            });
        }
    }

    // C++ 发来的消息通知购买 java里去调起谷歌
    public static void purchaseSku(String sku) {
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                mBillingClient.purchaseSku(sku);
            });
        }
    }

    // C++ 发来的消息通知未消耗的商品 java里去调起谷歌去查询
    public static void queryPurchaseList() {
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                mBillingClient.queryPurchaseList();
            });
        }
    }

    /**
     * Called directly by processPurchases with no GL-thread hop, unlike the result callbacks.
     */
    public static native void onQueryPerchases(int size);

    /**
     * Called directly once per product with its "&"-joined detail string, also without a GL-thread
     * hop.
     */
    public static native void onSkuDetailLoaded(String string);

    // C++ 发来的消息通知请求商品 java里去调起谷歌去查询
    public static void querySkuDetailList() {
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                mBillingClient.querySkuDetailList();
            });
        }
    }
}
