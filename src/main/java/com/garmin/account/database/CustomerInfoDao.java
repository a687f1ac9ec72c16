package com.garmin.account.database;

import java.util.UUID;

import kotlin.coroutines.Continuation;

import sf.a_2;
import sf.j_2;

/**
 * Customer info by customer id, read once or observed.
 */
public interface CustomerInfoDao {
    Object getCustomerInfo(UUID uuid, Continuation continuation);

    a_2 searchCustomers(ExploreWebSyncHistoryEntity exploreWebSyncHistoryEntity);

    j_2 observeCustomerInfo(UUID uuid);
}
