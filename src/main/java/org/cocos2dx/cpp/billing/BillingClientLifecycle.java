/*
 * Keeps one billing client as a singleton that the engine drives through BillingHelper.
 * initWithApp builds the client and calls connectBillingClient; a setup result of 0 runs a
 * product-details query and a purchase query, whose callbacks fill mSkuDetailMap and mPurchaseMap.
 * purchaseSku launches a flow from a stored SkuDetails, and onPurchasesUpdated or
 * onQueryPurchasesResponse feed processPurchases, which acknowledges, reports or marks each
 * purchase. Outcomes go back to the engine as numeric codes through BillingHelper.purchaseResult
 * and consumeResult. Per-token flags in Cocos2dxLocalStorage stop consumed purchases and pending
 * notices from being reported again on later queries.
 */
package org.cocos2dx.cpp.billing;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.f;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a;
import com.android.billingclient.api.b;
import com.android.billingclient.api.c;
import com.android.billingclient.api.e;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.cpp.firebase.FirebaseHandler;
import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class BillingClientLifecycle implements f,
        m,
        e,
        o,
        l {

    /**
     * Fixed product ids sent with every details query in querySkuDetailList; the list is
     * unmodifiable, so adding a product means editing this initializer.
     */
    private final static List<String> mSkuIdList = Collections.unmodifiableList(new ArrayList<String>() {{
        add("10003");
        add("10004");
        add("10005");
        add("10006");
        add("10101");
        add("10102");
        add("10103");
        add("10104");
        add("10105");
        add("10106");
        add("10107");
    }});
    private final static String TAG = "BillingLog";
    private static volatile BillingClientLifecycle mBillingClientLifecycle;
    /**
     * Keyed by detail.c(); it is cleared and refilled only when a details response carries code 0,
     * and purchaseSku can launch a flow only for ids found here.
     */
    private Map<String, SkuDetails> mSkuDetailMap = new HashMap<>();
    /**
     * Keyed by the first element of purchase.e() and rebuilt on each processPurchases call;
     * consumeSku can act only on ids present here.
     */
    private Map<String, Purchase> mPurchaseMap = new HashMap<>();
    /**
     * Holds purchases between the acknowledge request and its callback, keyed by token, so the
     * callback can recover the sku to report.
     */
    private Map<String, Purchase> tokenWithPurchases = new HashMap<>();
    /**
     * Per-sku formatted detail string, kept so consumeWait can send it in place of the bare id.
     */
    private Map<String, String> skuDetailStrings = new HashMap<>();
    private c mBillingClient;
    // 当前正在购买的商品
    private String mCurSkuId;
    // 当前的activity对象
    private Activity mActivity;
    // 标记是否正在查询商品信息
    private boolean mSkuDetailQuerying = false;

    /**
     * Creates the instance on the first call and returns the stored one afterwards.
     */
    public static BillingClientLifecycle getInstance() {
        if (mBillingClientLifecycle == null) {
            synchronized (BillingClientLifecycle.class) {
                mBillingClientLifecycle = new BillingClientLifecycle();
            }
        }
        return mBillingClientLifecycle;
    }

    // 消耗失败
    private void consumeFail(String skuId) {
        Log.i(TAG, String.format("consumeFail: %s", skuId));
        // Consume result code 1 reports a failure to the engine.
        BillingHelper.consumeResult(1, skuId);
    }

    // 消耗成功
    private void consumeOk(String skuId) {
        Log.i(TAG, String.format("consumeOk: %s", skuId));
        // Consume result code 0 reports success.
        BillingHelper.consumeResult(0, skuId);
    }

    /**
     * Sends consume code 2; when a detail string is stored for the id, that string replaces it, so
     * "10003" becomes, for example, "10003&name&desc&price&0".
     */
    private void consumeWait(String skuId) {
        Log.i(TAG, "consumeWait: sku:" + skuId);
        String str = skuDetailStrings.get(skuId);
        if (str != null) {
            skuId = str;
        }
        Log.i(TAG, "consumeWait: str:" + skuId);

        BillingHelper.consumeResult(2, skuId);
    }

    /**
     * Tallies purchases by the boolean purchase.f() for the log only; nothing else reads the
     * counts.
     */
    private void logAcknowledgementStatus(List<Purchase> purchases) {
        int acknowledgedCount = 0;
        int unacknowledgedCount = 0;
        for (Purchase purchase : purchases) {
            if (purchase.f()) {
                acknowledgedCount += 1;
            } else {
                unacknowledgedCount += 1;
            }
        }
        Log.i(TAG, "logAcknowledgementStatus: acknowledged=" + acknowledgedCount +
                " unacknowledged=" + unacknowledgedCount);
    }


    /**
     * Purchase result code 0 reports success to the engine.
     */
    private void onPurchaseSucceed(String skuId) {
        Log.i(TAG, "onPurchaseSucceed sku:" + skuId);
        BillingHelper.purchaseResult(0, skuId);
    }

    private void processPurchases(List<Purchase> purchases) {
        if (purchases != null) {
            Log.i(TAG, "processPurchases: " + purchases.size() + " purchases");
            // The engine receives the full list size before any filtering below.
            BillingHelper.onQueryPerchases(purchases.size());
            // Cleared first so ids missing from this list can no longer be consumed.
            mPurchaseMap.clear();
            for (Purchase purchase : purchases) {
                String sku = purchase.e().get(0);
                mPurchaseMap.put(sku, purchase);
                String token = purchase.c();
                // 1: 已购买
                if (purchase.b() == 1) {
                    if (purchase.f()) {
                        Log.i(TAG, String.format("purchase sku:%s, PURCHASED, isAcknowledged:ok", sku));
                        // A value-1 purchase whose token has no "true" flag (set by consumeSku) is
                        // reported as a success, and the break ends the loop, so at most one
                        // success goes out per call and purchases after it are not added to
                        // mPurchaseMap.
                        if (!Boolean.parseBoolean(Cocos2dxLocalStorage.getItem(purchase.c()))) {
                            onPurchaseSucceed(sku);
                            break;
                        }
                    } else {
                        Log.i(TAG, String.format("purchase sku:%s, PURCHASED, isAcknowledged:no", sku));
                        // Stored before the request so the asynchronous callback can find the
                        // purchase by token.
                        tokenWithPurchases.put(token, purchase);
                        acknowledgePurchase(token);
                    }
                // 2: 等待中
                } else if (purchase.b() == 2) {
                    Log.i(TAG, String.format("purchase sku:%s, PENDING, isAcknowledged:no", sku));
                    // For token "abc" the key is "abcwait"; once set to "true", later queries skip
                    // the wait notice for that token.
                    String key = purchase.c() + "wait";
                    if (!Boolean.parseBoolean(Cocos2dxLocalStorage.getItem(key))) {
                        purchaseWait(purchase.e().get(0));
                        Cocos2dxLocalStorage.setItem(key, "true");
                    }
                }
            }
        } else {
            Log.i(TAG, "processPurchases: with no purchases");
        }

        if (isUnchangedPurchaseList(purchases)) {
            Log.i(TAG, "processPurchases: Purchase list has not changed");
            return;
        }
    }

    /**
     * Purchase result code 2.
     */
    private void purchaseCancel(String skuId) {
        Log.i(TAG, "purchaseCancel sku:" + skuId);
        BillingHelper.purchaseResult(2, skuId);
    }

    /**
     * Purchase result code 1.
     */
    private void purchaseFail(String skuId) {
        Log.i(TAG, "purchaseFail");
        BillingHelper.purchaseResult(1, skuId);
    }

    /**
     * Purchase result code 4 means no SkuDetails was stored for the id.
     */
    private void purchaseNotSku(String skuId) {
        Log.i(TAG, "purchaseNotSku");
        BillingHelper.purchaseResult(4, skuId);
    }

    // 购买等待
    private void purchaseWait(String skuId) {
        Log.i(TAG, "purchaseWait: sku:" + skuId);
        // Purchase result code 3.
        BillingHelper.purchaseResult(3, skuId);
    }

    /**
     * 确认订单
     */
    public void acknowledgePurchase(final String purchaseToken) {
        Log.i(TAG, "acknowledgePurchase");
        a acknowledgePurchaseParams = a.b()
                .b(purchaseToken)
                .a();
        mBillingClient.a(acknowledgePurchaseParams, new b() {
            @Override
            public void a(h billingResult) {
                final int responseCode = billingResult.b();
                String msg = billingResult.a();
                // Only code 0 is handled: the entry leaves tokenWithPurchases and success is
                // reported; any other code leaves the entry in place and reports nothing.
                if (responseCode == 0) {
                    Purchase purchase = tokenWithPurchases.remove(purchaseToken);
                    String sku = purchase.e().get(0);
                    onPurchaseSucceed(sku);
                    Log.i(TAG, String.format("acknowledgePurchase responseCode: %d, sku: %s", responseCode, sku));
                }
            }
        });
    }

    /**
     * Requires initWithApp to have built mBillingClient; this object is passed as the listener, so
     * the setup and disconnect callbacks below receive the outcome.
     */
    public void connectBillingClient() {
        if (!mBillingClient.d()) {
            Log.i(TAG, "BillingClient: Start connection...");
            mBillingClient.i(this);
        } else {
            Log.i(TAG, "BillingClient: already connected");
        }
    }

    // 消耗商品
    public void consumeSku(final String skuId) {
        Log.i(TAG, String.format("consumeSku(%s)", skuId));
        // An id absent from mPurchaseMap sends no result at all.
        final Purchase purchase = mPurchaseMap.get(skuId);
        if (purchase != null) {
            // The flag is written before the asynchronous consume, so even a failed consume keeps
            // processPurchases from reporting this token as a success again.
            Cocos2dxLocalStorage.setItem(purchase.c(), "true");
            i consumeParams = i.b()
                    .b(purchase.c())
                    .a();
            j listener = new j() {
                @Override
                public void a(h billingResult, String outToken) {
                    if (billingResult.b() == 0) {
                        consumeOk(skuId);
                        // For "10003" the event is "e_shop_consume_success_10003"; a failure sends
                        // the code and message in a bundle instead.
                        FunctionLibrary.doEventByName("e_shop_consume_success_" + skuId);
                    } else {
                        consumeFail(skuId);
                        Bundle b = new Bundle();
                        b.putInt("code", billingResult.b());
                        b.putString("msg", billingResult.a());
                        FunctionLibrary.doEventByBundle(String.format("e_shop_consume_fail_" + skuId), b);
                    }
                }
            };
            mBillingClient.b(consumeParams, listener);
        }
    }

    /**
     * Nulls the client so the next initWithApp builds a new one; other methods here dereference
     * mBillingClient, so initWithApp must run again before them.
     */
    public void destroy() {
        if (mBillingClient.d()) {
            Log.i(TAG, "BillingClient can only be used once -- closing connection");
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            mBillingClient.c();
            mBillingClient = null;
        }
    }

    /**
     * Only the first call, or the first after destroy, stores the activity and builds the client;
     * later calls keep the earlier activity and only retry connecting.
     */
    public void initWithApp(Activity activity) {
        if (mBillingClient == null) {
            mActivity = activity;
            mBillingClient = c.f(activity)
                    .c(this)
                    .b()
                    .a();
            // Storage is opened here, before any callback reads or writes token flags.
            Cocos2dxLocalStorage.init("xysoft", "billing");
        } else {
            Log.i(TAG, "initWithApp fail, already exist!");
        }
        connectBillingClient();
    }

    public boolean isClientReady() {
        return mBillingClient.d();
    }

    /**
     * When the check fails it only logs and still attempts the launch; purchaseSku treats any
     * returned code other than 0 as failure.
     */
    public int launchBillingFlow(Activity activity, com.android.billingclient.api.f params) {
        int responseCode = 0;
        String debugMessage = null;
        if (!mBillingClient.d()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
        }
        h billingResult = mBillingClient.e(activity, params);
        responseCode = billingResult.b();
        debugMessage = billingResult.a();
        Log.i(TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);
        return responseCode;
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.i(TAG, "onBillingServiceDisconnected");
        // A Handler made this way posts to the calling thread's looper; each disconnect schedules
        // one reconnect attempt 20000 ms later.
        Handler handler = new Handler();
        //  设置定时任务，以便稍后恢复连接。
        int milliseconds = 20000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connectBillingClient();
            }
        }, milliseconds);
    }

    @Override
    public void onBillingSetupFinished(h billingResult) {
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        Log.i(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        // Both queries are asynchronous, so the "own" flag in each detail string depends on
        // whether the purchase list was processed before the details arrived.
        if (responseCode == 0) {
            querySkuDetailList();
            queryPurchaseList();
        }
    }

    @Override
    public void onPurchasesUpdated(h billingResult, List<Purchase> purchases) {
        if (billingResult == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.b();
        String msg = billingResult.a();
        Log.i(TAG, String.format("onPurchasesUpdated code:%s, msg:%s", responseCode, msg));

        // This switch only logs; the dispatch below decides what the engine hears.
        switch (responseCode) {
            case 0:
                Log.i(TAG, "onPurchasesUpdated: OK");
                break;
            case 1:
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            case 3:
                Log.i(TAG, "onPurchasesUpdated: purchase refused");
                break;
            case 7:
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                break;
            case 5:
                Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
        }

        // Code 0 goes to processPurchases, 7 reports success and 1 or 3 reports a cancel, all for
        // mCurSkuId, the id from the latest purchaseSku.
        if (responseCode == 0) {
            // 处理订单
            processPurchases(purchases);

        } else if (responseCode == 7) {
            onPurchaseSucceed(mCurSkuId);
        } else if (responseCode == 1 || responseCode == 3) {
            // 用户取消了
            purchaseCancel(mCurSkuId);
        } else {
            Log.i(TAG, "onPurchasesUpdated purchaseFail");
            purchaseFail(mCurSkuId);
            Bundle b = new Bundle();
            b.putInt("ErrorCode", responseCode);
            b.putString("ErrorMsg", msg);
            // For "10101" the event is "e_shop_buy_fail_10101", carrying ErrorCode and ErrorMsg.
            FirebaseHandler.doEventByBundle("e_shop_buy_fail_" + mCurSkuId, b);
        }
    }

    @Override
    public void onQueryPurchasesResponse(h billingResult, List<Purchase> purchases) {
        Log.i(TAG, "onQueryPurchasesResponse");
        // The result code is not checked; whatever list arrives goes to processPurchases.
        processPurchases(purchases);
    }

    @Override
    public void onSkuDetailsResponse(h billingResult,
                                     List<SkuDetails> skuDetailsList) {
        // Reset before the null checks so an early return still allows later queries.
        mSkuDetailQuerying = false;
        if (billingResult == null) {
            Log.e(TAG, "onSkuDetailsResponse: null BillingResult");
            return;
        }
        if (skuDetailsList == null) {
            Log.e(TAG, "onSkuDetailsResponse: null SkuDetails");
            return;
        }
        int responseCode = billingResult.b();
        Log.i(TAG, String.format("onSkuDetailsResponse code %d", responseCode));
        switch (responseCode) {
            case 0:
                Log.i(TAG, "onSkuDetailsResponse SkuDetails count:" + skuDetailsList.size());
                mSkuDetailMap.clear();
                for (SkuDetails detail : skuDetailsList) {
                    String sku = detail.c();
                    mSkuDetailMap.put(sku, detail);

                    // "1" only if processPurchases already stored a purchase for this id; for
                    // example "10101" with no entry gives "...&0".
                    String own = (mPurchaseMap.get(sku) == null) ? "0" : "1";

                    // 格式需要商品id & 名字 & 描述信息 & 价格 & 是否已经购买
                    String dStr = String.format("%s&%s&%s&%s&%s", sku, detail.d(),
                            detail.a(), detail.b(), own);
                    skuDetailStrings.put(sku, dStr);
                    // Each product is sent to the engine as its own call, one per detail.
                    BillingHelper.onSkuDetailLoaded(dStr);
                    Log.i(TAG, "SkuDetail >>> " + dStr);
                }
                break;
        }
    }

    public void purchaseSku(String skuId) {
        Log.i(TAG, "purchaseSku");
        // Set before the lookup so every result path, including the asynchronous
        // onPurchasesUpdated, reports this id.
        mCurSkuId = skuId;
        SkuDetails skuDetails = mSkuDetailMap.get(skuId);

        if (skuDetails != null) {
            com.android.billingclient.api.f billingParams = com.android.billingclient.api.f.b()
                    .b(skuDetails)
                    .a();
            int result = launchBillingFlow(mActivity, billingParams);
            if (result != 0) {
                Log.i(TAG, "purchaseSku purchaseFail");
                purchaseFail(skuId);
            }
        } else {
            purchaseNotSku(skuId);
            // A fresh query is requested so a retry can find the details; the mSkuDetailQuerying
            // guard drops it if one is already running.
            querySkuDetailList();
        }
    }

    // 查询商品购买记录
    public void queryPurchaseList() {
        if (mBillingClient.d()) {
            Log.i(TAG, "queryPurchaseList: INAPP");
            // Results arrive in onQueryPurchasesResponse, which passes them to processPurchases.
            mBillingClient.g("inapp", this);
        } else {
            Log.e(TAG, "queryPurchaseList: BillingClient is not ready");
        }
    }

    // 查询商品信息
    public void querySkuDetailList() {
        // Unlike queryPurchaseList, this tolerates a null client and returns quietly on each
        // failed guard.
        if (mBillingClient == null) {
            return;
        }
        if (!mBillingClient.d()) {
            return;
        }

        if (mSkuDetailQuerying) {
            return;
        }
        Log.i(TAG, "querySkuDetailList");
        // Stays true until onSkuDetailsResponse runs, so overlapping calls are ignored.
        mSkuDetailQuerying = true;
        n params = n.c()
                //商品数据的类别 inapp（一次性商品）
                .c("inapp")
                //设置自己创建的skuList
                .b(mSkuIdList)
                .a();
        mBillingClient.h(params, this);
    }

    private boolean isUnchangedPurchaseList(List<Purchase> purchases) {
        return false;
    }
}
