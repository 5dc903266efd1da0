/*
 * Forwards SDK callbacks from Java into a Cocos2d-x game's native code. Each interface method
 * first checks that a Cocos2dxActivity has been stored. It then queues a lambda with
 * runOnGLThread, so the matching static native method runs on the engine's GL thread instead of
 * the caller's thread. If the native symbol cannot be linked, the lambda logs the error instead of
 * throwing. setCocos2dxActivity must receive a Cocos2dxActivity before callbacks arrive, because
 * until then they are discarded. getInstance hands out the shared adapter, and the stored activity
 * is the only instance state the methods share.
 */
package com.bravebex.gamesdk.engineadapter;

import android.app.Activity;
import android.util.Log;

import com.bravebex.gamesdk.core.base.IGameEngineAdapter;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Implements IGameEngineAdapter by pure forwarding. No method returns data, changes its arguments
 * or keeps a record of past events, so each callback either reaches native code unchanged or is
 * dropped.
 */
public class Cocos2dxAdapter implements IGameEngineAdapter {
    /**
     * Assigned in this class only by setCocos2dxActivity, although it is public, so other code can
     * also write it directly. Every callback reads it at call time. An event that arrives while it
     * is null is not stored, so setting the activity later does not replay earlier events.
     */
    public Cocos2dxActivity cocos2dxActivity;

    /**
     * Each native counterpart is private and static, so only the forwarding methods below can
     * reach it. Unless it is registered explicitly, JNI binds it by package, class and method
     * name, so renaming any of these breaks the link. The break shows only when the method is
     * first called, as the UnsatisfiedLinkError that each wrapper catches. This one takes no
     * arguments and only signals the event.
     */
    private static native void onAdInitializedNative();
    /**
     * The (boolean, int, byte[]) shape recurs across the group, role, property, rank and event
     * results: a success flag, an int error code and a byte array payload passed as one JNI array
     * argument. This class never inspects or decodes any of the three.
     */
    private static native void onApproveApplicationNative(boolean success, int errorCode, byte[] data);
    /**
     * The byte counts are Java longs, so they reach native code as 64-bit values and stay exact
     * past the int limit of 2147483647. For instance, 512 of 2048 bytes arrive as 512 and 2048,
     * and any percentage is left to native code to work out.
     */
    private static native void onAssetStatusUpdatedNative(String assetName, int state, int status, long bytesDownloaded, long bytesTotal, int subStatus);
    private static native void onAssignRoleNative(boolean success, int errorCode, byte[] data);
    private static native void onBannerAdClickedNative(String result);
    private static native void onBannerAdImpressionNative(String result);
    private static native void onBannerAdLoadFailedNative(int result);
    private static native void onBannerAdLoadedNative();
    private static native void onBannerAdShownNative();
    private static native void onCheckIfUGPPropertyClaimedNative(boolean success, int errorCode, byte[] data);
    private static native void onClaimUGPPropertyNative(boolean success, int errorCode, byte[] data);
    private static native void onCreateGroupNative(boolean success, int errorCode, byte[] data);
    private static native void onCreateUGPPropertyNative(boolean success, int errorCode, byte[] data);
    private static native void onDeleteRoleNative(boolean success, int errorCode, byte[] data);
    /**
     * The (boolean, int) shape is used here and for the user data, chat status and open-id
     * callbacks. It carries no payload, only the flag and the code.
     */
    private static native void onDeleteUserDataNative(boolean success, int errorCode);
    private static native void onEditGroupNative(boolean success, int errorCode, byte[] data);
    private static native void onFullAdClickedNative(String result);
    private static native void onFullAdClosedNative(int adType);
    private static native void onFullAdImpressionNative(String result);
    private static native void onFullAdLoadFailedNative(int result);
    private static native void onFullAdLoadedNative();
    private static native void onGDPRShowedNative(boolean allow, int source);
    private static native void onGetApplyListNative(boolean success, int errorCode, byte[] data);
    private static native void onGetAssetPathFailedNative(String assetName);
    private static native void onGetAssetPathSuccessNative(String assetName, String path);
    private static native void onGetAssetStatusFailedNative(String assetName);
    private static native void onGetEventStatusNative(boolean success, int errorCode, byte[] data);
    private static native void onGetGroupByUserIdNative(boolean success, int errorCode, byte[] data);
    private static native void onGetGroupChatMessagesByTypeNative(boolean success, int errorCode, byte[] data);
    private static native void onGetGroupConfigNative(boolean success, int errorCode, byte[] data);
    private static native void onGetGroupMembersNative(boolean success, int errorCode, byte[] data);
    private static native void onGetRankDataNative(boolean success, int errorCode, byte[] data);
    private static native void onGetUGPPropertiesByGroupNative(boolean success, int errorCode, byte[] data);
    private static native void onGetUGPPropertyByIdNative(boolean success, int errorCode, byte[] data);
    private static native void onGetUGPPropertyClaimsNative(boolean success, int errorCode, byte[] data);
    private static native void onGetUserDataNative(boolean success, int errorCode);
    private static native void onGroupChatConnectStatusNative(boolean success, int errorCode);
    /**
     * Takes only a payload: no success flag or error code comes with a received message.
     */
    private static native void onGroupChatMessageReceivedNative(byte[] data);
    private static native void onGroupChatMessageSentNative(boolean success, int errorCode);
    private static native void onHandleConsumePurchaseFailedNative(String result, int errorCode);
    private static native void onHandleConsumePurchaseSuccessNative(String result);
    private static native void onHandlePurchaseFailedNative(String result, int errorCode);
    private static native void onHandlePurchaseSuccessNative(String productId, String purchase_type);
    private static native void onHandleRestoreFailedNative(String result, int errorCode);
    private static native void onHandleRestoreSuccessNative(String productId, String purchase_type);
    private static native void onJoinGroupNative(boolean success, int errorCode, byte[] data);
    private static native void onKickPlayerNative(boolean success, int errorCode, byte[] data);
    private static native void onLeaveGroupNative(boolean success, int errorCode, byte[] data);
    private static native void onLinkUserWithOpenIdNative(boolean success, int errorCode);
    /**
     * The user id string and the two counts are passed exactly as given; nothing in this class
     * checks them for null or range.
     */
    private static native void onLoginedNative(String userId, int loginTimes, int accountCount);
    private static native void onOpenAdClosedNative();
    private static native void onOpenAdLoadFailedNative(int result);
    private static native void onOpenAdLoadedNative();
    /**
     * The double is passed as a primitive, so an amount such as 0.0125 reaches native code without
     * rounding and can never be null.
     */
    private static native void onPaidEventNative(String adPlatform, String adSource, String adUnitName, String adFormat, String precisionType, double value, String currency);
    private static native void onPostUserDataNative(boolean success, int errorCode);
    private static native void onQueryProductDetailsFailedNative(int result);
    private static native void onQueryProductDetailsSuccessNative();
    private static native void onRecommendGroupsNative(boolean success, int errorCode, byte[] data);
    private static native void onRejectApplicationNative(boolean success, int errorCode, byte[] data);
    /**
     * Carries only a boolean, so native code learns whether loading succeeded but gets no error
     * code.
     */
    private static native void onRemoteConfigLoadedNative(boolean success);
    private static native void onRewardAdCanceledNative();
    private static native void onRewardAdClickedNative(String result);
    private static native void onRewardAdImpressionNative(String result);
    private static native void onRewardAdLoadFailedNative(int result);
    private static native void onRewardAdLoadedNative();
    private static native void onRewardAdViewedNative();
    private static native void onSearchGroupsNative(boolean success, int errorCode, byte[] data);
    private static native void onTransferRoleNative(boolean success, int errorCode, byte[] data);
    private static native void onUnlinkUserWithOpenIdNative(boolean success, int errorCode);

    /**
     * Returns the adapter held in Cocos2dxAdapterHolder.INSTANCE, so every caller that uses this
     * method shares one object and therefore one stored activity. The class still has its default
     * public constructor, and an adapter built with new keeps its own field, so it never sees an
     * activity set on the shared instance.
     */
    public static Cocos2dxAdapter getInstance() {
        return Cocos2dxAdapterHolder.INSTANCE;
    }

    /**
     * The first of the wrappers, all of which follow one pattern: a null check, a queue onto the
     * GL thread, then a guarded native call. The method returns at once, and the native call
     * happens later on the GL thread.
     */
    @Override
    public void onAdInitialized() {
        // Checked first because an activity is stored only after setCocos2dxActivity receives a
        // Cocos2dxActivity. Without this check, the runOnGLThread call would throw
        // NullPointerException on the caller's thread.
        if (cocos2dxActivity != null) {
            // runOnGLThread queues the lambda for the engine's GL thread, so native engine state
            // is touched from the thread that renders it, not from whichever thread delivered the
            // SDK callback.
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    // Only UnsatisfiedLinkError is caught, so a missing or misnamed native symbol
                    // is logged and the game keeps running. Any other throwable from the native
                    // call escapes on the GL thread, not to this method's caller.
                    onAdInitializedNative();
                } catch (UnsatisfiedLinkError e) {
                    // Logs with the stack trace, under one tag that every method in this class
                    // shares, so a filter on that tag shows all adapter failures together.
                    Log.e("GameSDKCocosAdapter","onAdInitializedNative error", e);
                }
            });
        } else {
            // After this log the event is gone; nothing queues or retries it once an activity is
            // later set.
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * The lambda captures success and errorCode by value but holds the same data array reference,
     * not a copy. Any change the caller makes to the array before the GL thread runs is what
     * native code will read.
     */
    @Override
    public void onApproveApplication(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onApproveApplicationNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onApproveApplicationNative error", e);
                }
            });
        } else {
            // Same drop-and-log path as every wrapper with an else branch: the application result
            // never reaches native code.
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Unlike most wrappers, this one has no else branch. With no activity stored, the status
     * update is dropped without any log line. The three asset path and status wrappers further
     * down behave the same way.
     */
    @Override
    public void onAssetStatusUpdated(String assetName, int state, int status, long bytesDownloaded, long bytesTotal, int subStatus) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    // The argument order must match the native declaration exactly. state, status
                    // and subStatus are all ints, so swapping two of them still compiles but hands
                    // native code the wrong values.
                    onAssetStatusUpdatedNative(assetName, state, status, bytesDownloaded, bytesTotal, subStatus);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onAssetStatusUpdatedNative error", e);
                }
            });
        }
    }

    /**
     * Forwards the role assignment result through the same capture-and-queue path. The array
     * reference is shared with the caller until the GL thread runs the lambda.
     */
    @Override
    public void onAssignRole(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onAssignRoleNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onAssignRoleNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * The result string is passed through untouched, null included. Holding the reference in the
     * lambda is harmless because Java strings cannot change.
     */
    @Override
    public void onBannerAdClicked(String result) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onBannerAdClickedNative(result);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onBannerAdClickedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Impression and click share the String-only shape, so their natives differ only by name.
     * Pointing this wrapper at the click native would still compile, which is why each wrapper
     * must name its own.
     */
    @Override
    public void onBannerAdImpression(String result) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onBannerAdImpressionNative(result);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onBannerAdImpressionNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * The int result is captured by value when the lambda is built, so native code receives the
     * value given at call time even though it runs later.
     */
    @Override
    public void onBannerAdLoadFailed(int result) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onBannerAdLoadFailedNative(result);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onBannerAdLoadFailedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Carries no data, so repeated loads reach native code as identical calls, one per queued
     * lambda.
     */
    @Override
    public void onBannerAdLoaded() {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onBannerAdLoadedNative();
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onBannerAdLoadedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Each call queues its own lambda, so two quick calls produce two native calls with nothing
     * merged or skipped.
     */
    @Override
    public void onBannerAdShown() {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onBannerAdShownNative();
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onBannerAdShownNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * The flag, code and payload pass through unread; whatever they mean is worked out on the
     * native side.
     */
    @Override
    public void onCheckIfUGPPropertyClaimed(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onCheckIfUGPPropertyClaimedNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onCheckIfUGPPropertyClaimedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Same three-argument forwarding as the other property callbacks. A link failure here is
     * logged under this method's native name, which tells which binding is absent.
     */
    @Override
    public void onClaimUGPProperty(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onClaimUGPPropertyNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onClaimUGPPropertyNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Forwards the create-group result. The payload array goes across as JNI gets it, with no
     * length check, so an empty or null array reaches native code as is.
     */
    @Override
    public void onCreateGroup(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onCreateGroupNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onCreateGroupNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Property creation uses the same shape and queueing as property claims; only the native
     * target differs.
     */
    @Override
    public void onCreateUGPProperty(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onCreateUGPPropertyNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onCreateUGPPropertyNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Forwards the delete-role result. Like every queued callback, it runs after this method has
     * already returned to the SDK.
     */
    @Override
    public void onDeleteRole(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onDeleteRoleNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onDeleteRoleNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Two-argument form with no payload. A false flag and its code are handed over unchanged.
     */
    @Override
    public void onDeleteUserData(boolean success, int errorCode) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onDeleteUserDataNative(success, errorCode);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onDeleteUserDataNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Forwards the edit-group result. The lambda keeps the data reference alive until the GL
     * thread has run it.
     */
    @Override
    public void onEditGroup(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onEditGroupNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onEditGroupNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Full-screen ad click carries a single string, passed through like the banner and reward
     * click strings.
     */
    @Override
    public void onFullAdClicked(String result) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onFullAdClickedNative(result);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onFullAdClickedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * The interface names this int result while the native declaration names it adType. The value
     * is passed unchanged, so only the native side gives it meaning.
     */
    @Override
    public void onFullAdClosed(int result) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onFullAdClosedNative(result);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onFullAdClosedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Impression string for the full-screen ad, forwarded without any parsing.
     */
    @Override
    public void onFullAdImpression(String result) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onFullAdImpressionNative(result);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onFullAdImpressionNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Failure code captured by value, like the banner and reward load-failure wrappers.
     */
    @Override
    public void onFullAdLoadFailed(int result) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onFullAdLoadFailedNative(result);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onFullAdLoadFailedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * No-argument load notice. Nothing records that the ad is loaded on the Java side; native code
     * learns it only from this call.
     */
    @Override
    public void onFullAdLoaded() {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onFullAdLoadedNative();
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onFullAdLoadedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Both the allow flag and the int source are captured by value and passed in that order. An
     * int and a boolean cannot be swapped without a compile error.
     */
    @Override
    public void onGDPRShowed(boolean allow, int source) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGDPRShowedNative(allow, source);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGDPRShowedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Forwards the apply-list result with the standard flag, code and payload.
     */
    @Override
    public void onGetApplyList(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGetApplyListNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGetApplyListNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * No else branch, so a path failure that arrives before an activity is stored leaves no trace
     * in the log.
     */
    @Override
    public void onGetAssetPathFailed(String assetName) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGetAssetPathFailedNative(assetName);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGetAssetPathFailedNative error", e);
                }
            });
        }
    }

    /**
     * Two String arguments, so their order matters: assetName comes first and path second.
     * Swapping them would compile and silently hand the path to native code as the name. There is
     * no else branch here either.
     */
    @Override
    public void onGetAssetPathSuccess(String assetName, String path) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGetAssetPathSuccessNative(assetName, path);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGetAssetPathSuccessNative error", e);
                }
            });
        }
    }

    /**
     * Third asset wrapper without an else branch; with no activity, the failure is silently
     * dropped.
     */
    @Override
    public void onGetAssetStatusFailed(String assetName) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGetAssetStatusFailedNative(assetName);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGetAssetStatusFailedNative error", e);
                }
            });
        }
    }

    /**
     * Event status result in the standard three-argument shape, logged under its own native name
     * if the binding is absent.
     */
    @Override
    public void onGetEventStatus(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGetEventStatusNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGetEventStatusNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Forwards the group lookup result. An empty payload is still delivered, because this class
     * never checks the array length.
     */
    @Override
    public void onGetGroupByUserId(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGetGroupByUserIdNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGetGroupByUserIdNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Chat history result; the message list, if any, stays encoded in the byte array for native
     * code to parse.
     */
    @Override
    public void onGetGroupChatMessagesByType(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGetGroupChatMessagesByTypeNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGetGroupChatMessagesByTypeNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Group configuration result, forwarded in the same shape as the other group queries.
     */
    @Override
    public void onGetGroupConfig(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGetGroupConfigNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGetGroupConfigNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Member list result, passed as an opaque byte array exactly like the other group queries.
     */
    @Override
    public void onGetGroupMembers(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGetGroupMembersNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGetGroupMembersNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Rank data arrives as bytes and is forwarded without being decoded here.
     */
    @Override
    public void onGetRankData(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGetRankDataNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGetRankDataNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Property list for a group, forwarded with the standard flag, code and payload.
     */
    @Override
    public void onGetUGPPropertiesByGroup(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGetUGPPropertiesByGroupNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGetUGPPropertiesByGroupNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Single-property lookup result, same shape and queueing as the group listing above.
     */
    @Override
    public void onGetUGPPropertyById(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGetUGPPropertyByIdNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGetUGPPropertyByIdNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Claims result for a property; the array reference is shared with the caller until the GL
     * thread runs the lambda.
     */
    @Override
    public void onGetUGPPropertyClaims(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGetUGPPropertyClaimsNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGetUGPPropertyClaimsNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * User data fetch reports only the outcome here, with no payload passed in this call.
     */
    @Override
    public void onGetUserData(boolean success, int errorCode) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGetUserDataNative(success, errorCode);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGetUserDataNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Connection status carries a flag and a code only. Repeated status changes queue one lambda
     * each, in the order runOnGLThread runs them.
     */
    @Override
    public void onGroupChatConnectStatus(boolean success, int errorCode) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGroupChatConnectStatusNative(success, errorCode);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGroupChatConnectStatusNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Incoming chat data with no status fields. The array is not copied, so the caller must leave
     * it unchanged until native code has run.
     */
    @Override
    public void onGroupChatMessageReceived(byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGroupChatMessageReceivedNative(data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGroupChatMessageReceivedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Send confirmation with flag and code only; no message content comes back through this path.
     */
    @Override
    public void onGroupChatMessageSent(boolean success, int errorCode) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onGroupChatMessageSentNative(success, errorCode);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onGroupChatMessageSentNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Consume failure passes a string and an error code. The string comes first, so the parameter
     * order matches the native declaration.
     */
    @Override
    public void onHandleConsumePurchaseFailed(String result, int errorCode) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onHandleConsumePurchaseFailedNative(result, errorCode);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onHandleConsumePurchaseFailedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Consume success carries one string and nothing else.
     */
    @Override
    public void onHandleConsumePurchaseSuccess(String result) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onHandleConsumePurchaseSuccessNative(result);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onHandleConsumePurchaseSuccessNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Purchase failure mirrors the consume failure shape: a result string, then an int code.
     */
    @Override
    public void onHandlePurchaseFailed(String result, int errorCode) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onHandlePurchaseFailedNative(result, errorCode);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onHandlePurchaseFailedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * productId and purchase_type are both Strings, so swapping them in the native call would
     * compile and reverse their meaning on the native side.
     */
    @Override
    public void onHandlePurchaseSuccess(String productId, String purchase_type) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onHandlePurchaseSuccessNative(productId, purchase_type);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onHandlePurchaseSuccessNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Restore failure, forwarded in the same string-plus-code shape as purchase failure.
     */
    @Override
    public void onHandleRestoreFailed(String result, int errorCode) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onHandleRestoreFailedNative(result, errorCode);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onHandleRestoreFailedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Restore success takes the same two strings in the same order as purchase success.
     */
    @Override
    public void onHandleRestoreSuccess(String productId, String purchase_type) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onHandleRestoreSuccessNative(productId, purchase_type);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onHandleRestoreSuccessNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Join result, forwarded through the standard three-argument path.
     */
    @Override
    public void onJoinGroup(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onJoinGroupNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onJoinGroupNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Kick result in the same shape; this class does not check which player the payload concerns.
     */
    @Override
    public void onKickPlayer(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onKickPlayerNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onKickPlayerNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Leave result; as with the other group calls, a null activity drops it after a log line.
     */
    @Override
    public void onLeaveGroup(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onLeaveGroupNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onLeaveGroupNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Link outcome as flag and code only, with the same shape as unlink.
     */
    @Override
    public void onLinkUserWithOpenId(boolean success, int errorCode) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onLinkUserWithOpenIdNative(success, errorCode);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onLinkUserWithOpenIdNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Captures the id string and both counts when the lambda is built. For instance, a call with 3
     * and 1 delivers exactly 3 and 1, even if another login callback runs before the GL thread
     * does.
     */
    @Override
    public void onLogined(String userId, int loginTimes, int accountCount) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onLoginedNative(userId, loginTimes, accountCount);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onLoginedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * No-argument close notice for the open ad, queued like the other lifecycle events.
     */
    @Override
    public void onOpenAdClosed() {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onOpenAdClosedNative();
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onOpenAdClosedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Load failure code for the open ad, captured by value.
     */
    @Override
    public void onOpenAdLoadFailed(int result) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onOpenAdLoadFailedNative(result);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onOpenAdLoadFailedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Load notice for the open ad with no data attached.
     */
    @Override
    public void onOpenAdLoaded() {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onOpenAdLoadedNative();
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onOpenAdLoadedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * value goes across as a double. The six strings keep the exact order of the native
     * declaration, which the compiler cannot check for same-typed arguments.
     */
    @Override
    public void onPaidEvent(String adPlatform, String adSource, String adUnitName, String adFormat, String precisionType, double value, String currency) {
        // None of the six string arguments is checked for null before it is queued.
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onPaidEventNative(adPlatform, adSource, adUnitName, adFormat, precisionType, value, currency);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onPaidEventNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Upload outcome reported as flag and code, with no payload.
     */
    @Override
    public void onPostUserData(boolean success, int errorCode) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onPostUserDataNative(success, errorCode);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onPostUserDataNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Query failure carries only an int; no message string comes with it.
     */
    @Override
    public void onQueryProductDetailsFailed(int result) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onQueryProductDetailsFailedNative(result);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onQueryProductDetailsFailedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Success notice with no product data, so native code must get product details some other way.
     */
    @Override
    public void onQueryProductDetailsSuccess() {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onQueryProductDetailsSuccessNative();
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onQueryProductDetailsSuccessNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Recommendation result with the usual flag, code and payload.
     */
    @Override
    public void onRecommendGroups(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onRecommendGroupsNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onRecommendGroupsNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Reject result, shaped and queued the same way as the approve result.
     */
    @Override
    public void onRejectApplication(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onRejectApplicationNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onRejectApplicationNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * The interface calls the boolean result while the native calls it success; the same value is
     * passed under either name.
     */
    @Override
    public void onRemoteConfigLoaded(boolean result) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onRemoteConfigLoadedNative(result);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onRemoteConfigLoadedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Cancel notice for the reward ad with no data, queued like the other reward events.
     */
    @Override
    public void onRewardAdCanceled() {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onRewardAdCanceledNative();
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onRewardAdCanceledNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Click string for the reward ad, passed through unchanged.
     */
    @Override
    public void onRewardAdClicked(String result) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onRewardAdClickedNative(result);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onRewardAdClickedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Impression string for the reward ad, forwarded without being parsed.
     */
    @Override
    public void onRewardAdImpression(String result) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onRewardAdImpressionNative(result);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onRewardAdImpressionNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Reward ad load failure code, captured by value at call time.
     */
    @Override
    public void onRewardAdLoadFailed(int result) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onRewardAdLoadFailedNative(result);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onRewardAdLoadFailedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Load notice for the reward ad.
     */
    @Override
    public void onRewardAdLoaded() {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onRewardAdLoadedNative();
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onRewardAdLoadedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Viewed notice, separate from canceled, so native code tells the two outcomes apart only by
     * which native method runs.
     */
    @Override
    public void onRewardAdViewed() {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onRewardAdViewedNative();
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onRewardAdViewedNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Search result; an empty result set still arrives as a call with whatever payload the caller
     * supplied.
     */
    @Override
    public void onSearchGroups(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onSearchGroupsNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onSearchGroupsNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Transfer result in the standard group-result shape.
     */
    @Override
    public void onTransferRole(boolean success, int errorCode, byte[] data) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onTransferRoleNative(success, errorCode, data);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onTransferRoleNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * Unlink outcome, the counterpart of the link wrapper, with flag and code only.
     */
    @Override
    public void onUnlinkUserWithOpenId(boolean success, int errorCode) {
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(() -> {
                try {
                    onUnlinkUserWithOpenIdNative(success, errorCode);
                } catch (UnsatisfiedLinkError e) {
                    Log.e("GameSDKCocosAdapter","onUnlinkUserWithOpenIdNative error", e);
                }
            });
        } else {
            Log.e("GameSDKCocosAdapter","mCocos2dxActivity is null");
        }
    }

    /**
     * The only method in this class that assigns the field. It must run before callbacks are
     * expected, and a later call replaces the stored activity.
     */
    @Override
    public void setCocos2dxActivity(Activity activity) {
        // instanceof is false for null, so passing null takes the error branch and leaves any
        // earlier activity in place; the field cannot be cleared through this method.
        if (activity instanceof Cocos2dxActivity) {
            // After this cast succeeds, every wrapper's null check passes, and their lambdas are
            // queued on this activity's GL thread.
            cocos2dxActivity = (Cocos2dxActivity) activity;
        } else {
            // Example: a plain Activity is rejected here and the field stays null, so a following
            // onBannerAdLoaded call logs that the activity is null and drops the event.
            Log.e("GameSDKCocosAdapter","activity is not instanceof Cocos2dxActivity");
        }
    }
}
