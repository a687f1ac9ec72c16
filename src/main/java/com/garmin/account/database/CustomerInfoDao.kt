/*
 * Room generates the implementation from these annotations: each read binds :customerId and
 * returns a list, empty when nothing matches, and the Flowable re-emits when the table changes.
 */
package com.garmin.account.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import java.util.UUID

import io.reactivex.Completable
import io.reactivex.Flowable
/**
 * The explore_web_sync_history table: a customer's last successful sync, read once or observed.
 */
@Dao
interface CustomerInfoDao {
    @Query("SELECT * FROM explore_web_sync_history WHERE customerId = :customerId")
    suspend fun getCustomerInfo(customerId: UUID): List<ExploreWebSyncHistoryEntity>

    /**
     * REPLACE swaps in the new row when it clashes on a unique key; the write runs on
     * subscription.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun searchCustomers(exploreWebSyncHistoryEntity: ExploreWebSyncHistoryEntity): Completable

    @Query("SELECT * FROM explore_web_sync_history WHERE customerId = :customerId")
    fun observeCustomerInfo(customerId: UUID): Flowable<List<ExploreWebSyncHistoryEntity>>
}
