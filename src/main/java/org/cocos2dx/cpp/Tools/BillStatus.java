package org.cocos2dx.cpp.Tools;

/**
 * The query BillingManager is waiting on; after the client connects, the query of this status is
 * run again.
 */
public enum BillStatus {
    bs_Unknown,
    bs_LoadInAppDetailList,
    bs_LoadInAppStateList,
    bs_LoadSubsDetailList,
    bs_LoadSubsStateList
}
