/*
 * Room DAO over the access_token and customer_info tables. Reads always return the token with the
 * latest computed expiry, exposed as an Observable, a Single or a suspend call. Writes replace
 * rows on conflict, and a token plus its customer info can be stored together in one transaction.
 * Tokens can be deleted or flagged invalid per customer, or all removed.
 */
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
     * The expiry is computed in the query: for startTime 1000000 and expireInSeconds 3600,
     * expireTimeMs is 4600000. LIMIT 1 keeps only the latest-expiring token, so the list holds at
     * most one row and is empty when the table is empty.
     */
    @Transaction
    @Query("SELECT *, (startTime + expireInSeconds*1000) as expireTimeMs FROM access_token order by expireTimeMs DESC LIMIT 1")
    fun getAccessTokenMaybe(): Observable<List<AccessTokenEntity>>

    @Transaction
    @Query("SELECT *, (startTime + expireInSeconds*1000) as expireTimeMs FROM access_token order by expireTimeMs DESC LIMIT 1")
    fun getAccessTokenSingle(): Single<List<AccessTokenEntity>>

    /**
     * Same query as above, but returns the single row directly, or null when no token exists.
     */
    @Query("SELECT *, (startTime + expireInSeconds*1000) as expireTimeMs FROM access_token order by expireTimeMs DESC LIMIT 1")
    suspend fun getAllAccessTokens(): AccessTokenEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCustomerInfo(customerInfo: CustomerInfoEntity)

    /**
     * Null when no customer_info row has this id.
     */
    @Query("SELECT * FROM customer_info WHERE customerId = :customerId")
    suspend fun getCustomerInfo(customerId: UUID): CustomerInfoEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAccessToken(accessToken: AccessTokenEntity)

    /**
     * The token is written first, the customer info second, in one transaction.
     */
    @Transaction
    suspend fun replaceAccessTokenAndCustomerInfo(accessToken: AccessTokenEntity, customerEntity: CustomerInfoEntity) {
        insertAccessToken(accessToken)
        insertCustomerInfo(customerEntity)
    }

    /**
     * Removes every token row for the customer, not just the newest.
     */
    @Query("DELETE FROM access_token WHERE customerId = :customerId")
    suspend fun deleteAccessToken(customerId: UUID)

    /**
     * Flags the row without removing it; the reads above do not filter on accessTokenInvalid, so a
     * flagged token can still be returned.
     */
    @Query("UPDATE access_token SET accessTokenInvalid = 1 WHERE customerId = :customerId")
    suspend fun markAccessTokenInvalid(customerId: UUID)

    /**
     * Not a suspend function, so it blocks the calling thread.
     */
    @Query("DELETE FROM access_token")
    fun deleteAll()

    /**
     * Reads customer_info, not access_token. Room's Flowable emits nothing while no row matches,
     * and it re-emits whenever the table changes.
     */
    @Query("SELECT * FROM customer_info WHERE customerId = :customerId")
    fun getAccessTokenFlowable(customerId: UUID): Flowable<CustomerInfoEntity>
}
