/*
 * Extension helpers on CustomerInfoDao that read a customer's first sync-history entry, either as
 * an Optional stream or as a nullable suspend result. They also write a new entry built from a
 * customer id and a time.
 */
@file:JvmName("ExploreWebSyncHistoryKt")

package com.garmin.account.database

import java.util.Date
import java.util.Optional
import java.util.UUID
import io.reactivex.Completable
import io.reactivex.Flowable

fun CustomerInfoDao.getLastSuccessfulSyncTimeFlowable(customerId: UUID): Flowable<Optional<ExploreWebSyncHistoryEntity>> {
    return observeCustomerInfo(customerId = customerId).map {
        // An empty list becomes Optional.empty, because RxJava streams cannot carry null.
        Optional.ofNullable(it.getOrNull(0))
    }
}

suspend fun CustomerInfoDao.getLastSuccessfulSyncTimeSuspendable(customerId: UUID): ExploreWebSyncHistoryEntity? {
    return getCustomerInfo(customerId).getOrNull(0)
}

/**
 * The entity is built from the arguments and handed to searchCustomers, whose Completable is
 * returned.
 */
fun CustomerInfoDao.insertSyncHistory(customerId: UUID, syncTime: Date): Completable {
    return searchCustomers(ExploreWebSyncHistoryEntity(customerId, syncTime))
}
