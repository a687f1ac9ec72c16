package com.garmin.account.database;

import java.util.UUID;

import kotlin.coroutines.Continuation;

import io.reactivex.Completable;
import io.reactivex.Flowable;
/**
 * Customer info by customer id, read once or observed.
 */
public interface CustomerInfoDao {
    Object getCustomerInfo(UUID uuid, Continuation continuation);

    Completable searchCustomers(ExploreWebSyncHistoryEntity exploreWebSyncHistoryEntity);

    Flowable observeCustomerInfo(UUID uuid);
}
