package com.garmin.account.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import java.util.UUID
import io.reactivex.Single
import io.reactivex.Flowable
import io.reactivex.Observable

@Dao
interface AccessTokenDao {
    /**
     * LIMIT 1 has no ORDER BY, so with several stored tokens the returned row is not fixed.
     */
    @Transaction
    @Query("SELECT * FROM access_token LIMIT 1")
    fun getAccessTokenMaybe(): Observable<AccessTokenEntity>

    @Transaction
    @Query("SELECT * FROM access_token LIMIT 1")
    fun getAccessTokenSingle(): Single<AccessTokenEntity>

    @Query("SELECT * FROM access_token")
    suspend fun getAllAccessTokens(): List<AccessTokenEntity>

    /**
     * REPLACE overwrites a row that clashes on a unique key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCustomerInfo(customerInfo: CustomerInfoEntity)

    @Query("SELECT * FROM customer_info WHERE customerId = :customerId")
    suspend fun getCustomerInfo(customerId: UUID): CustomerInfoEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAccessToken(accessToken: AccessTokenEntity)

    /**
     * The token is written first. The two inserts are not wrapped in one transaction, so if the
     * second fails the token stays stored.
     */
    suspend fun insertAccessTokenAndCustomerInfo(accessToken: AccessTokenEntity, customerInfo: CustomerInfoEntity) {
        insertAccessToken(accessToken)
        insertCustomerInfo(customerInfo)
    }

    @Query("DELETE FROM access_token WHERE customerId = :customerId")
    suspend fun deleteAccessToken(customerId: UUID)

    /**
     * This call blocks, and Room rejects it on the main thread unless main-thread queries are
     * allowed.
     */
    @Query("DELETE FROM access_token")
    fun deleteAll()

    @Query("SELECT * FROM access_token WHERE customerId = :customerId")
    fun getAccessTokenFlowable(customerId: UUID): Flowable<AccessTokenEntity>
}
