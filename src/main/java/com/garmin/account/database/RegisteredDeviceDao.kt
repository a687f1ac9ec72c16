/*
 * Room DAO for two tables: the customer's registered devices and the explore_device catalogue.
 * Lookups filter registered devices by unit id, IMEI, customer and inReach subscription status,
 * with Single, Observable, blocking and suspend variants. Replacement methods delete and then
 * insert inside one transaction. Plain Kotlin helpers compare newly fetched devices against stored
 * rows or match software part numbers in memory.
 */
package com.garmin.account.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.device.Imei
import app.device.UnitId
import java.util.UUID
import io.reactivex.Single
import io.reactivex.Observable

/**
 * The customer's registered devices (registered_devices) and the catalogue of devices the app
 * supports (explore_device).
 */
@Dao
interface RegisteredDeviceDao {

    /**
     * Returns a list of at most one device, empty when the unit id is unknown.
     */
    @Query("SELECT * FROM registered_devices WHERE unitId = :unitId LIMIT 1")
    fun getByUnitIdSingle(unitId: UnitId): Single<List<RegisteredDevice>>

    /**
     * Returns null when no device has this unit id.
     */
    @Query("SELECT * FROM registered_devices WHERE unitId = :unitId LIMIT 1")
    suspend fun getByUnitIdSuspend(unitId: UnitId): RegisteredDevice?

    @Query("SELECT * FROM registered_devices WHERE inReachIMEI = :imei LIMIT 1")
    suspend fun insertDeviceSuspend(imei: Imei): RegisteredDevice?

    /**
     * The customer's devices with an active inReach subscription.
     */
    @Query("SELECT * FROM registered_devices WHERE customerId = :customerId AND inReachSubscriptionStatus = 2")
    suspend fun getByCustomerIdSuspend(customerId: UUID): List<RegisteredDevice>

    /**
     * Despite the name, returns every matching device, not just the first, and re-emits when the
     * table changes.
     */
    @Query("SELECT * FROM registered_devices WHERE customerId = :customerId AND inReachSubscriptionStatus = 2")
    fun getFirstByCustomerIdMaybe(customerId: UUID): Observable<List<RegisteredDevice>>

    /**
     * Not limited to one customer: returns every device with status 1.
     */
    @Query("SELECT * FROM registered_devices WHERE inReachSubscriptionStatus = 1")
    suspend fun getByInReachStatusSuspend(): List<RegisteredDevice>

    /**
     * Blocking call, used by getDevicesForCustomer below.
     */
    @Query("SELECT * FROM registered_devices WHERE customerId = :customerId")
    fun getByCustomerId(customerId: UUID): List<RegisteredDevice>

    @Query("SELECT * FROM registered_devices WHERE customerId = :customerId")
    suspend fun getAllByCustomerIdSuspend(customerId: UUID): List<RegisteredDevice>

    @Query("SELECT * FROM registered_devices WHERE customerId = :customerId")
    fun getAllByCustomerIdMaybe(customerId: UUID): Observable<List<RegisteredDevice>>

    @Query("SELECT * FROM registered_devices WHERE customerId = :customerId AND unitId = :unitId")
    fun getByCustomerAndUnitMaybe(customerId: UUID, unitId: UnitId): Observable<List<RegisteredDevice>>

    @Query("SELECT * FROM registered_devices")
    fun getAllRegisteredDevicesSingle(): Single<List<RegisteredDevice>>

    /**
     * A device whose key already exists overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDevices(devices: List<RegisteredDevice>)

    @Query("DELETE FROM registered_devices WHERE customerId = :customerId")
    fun deleteByCustomerId(customerId: UUID)

    /**
     * A null unitId matches no row, because SQL equality with NULL is never true.
     */
    @Query("UPDATE registered_devices SET companionDeviceName = NULL WHERE unitId = :unitId")
    fun clearCompanionDevice(unitId: String?)

    /**
     * Runs in one transaction, so a failed insert rolls back the delete and the customer's
     * previous devices stay.
     */
    @Transaction
    fun replaceDevicesByCustomer(devices: List<RegisteredDevice>, customerId: UUID) {
        // Deleting first ensures that devices missing from the new list do not survive.
        deleteByCustomerId(customerId)
        insertDevices(devices)
    }

    // Stored devices of the user whose unit id is not among the new devices
    fun getDevicesForCustomer(userId: UUID, newDevices: List<RegisteredDevice>): List<RegisteredDevice> {
        // Example: stored units A, B and C with new units B and D gives A and C.
        val devices = getByCustomerId(userId)
        val newUnitIds = newDevices.map { it.unitId }
        return devices.filter { device ->
            !newUnitIds.contains(device.unitId)
        }
    }

    /**
     * The explore_device table, which is not tied to the customer filter above.
     */
    @Query("SELECT * FROM explore_device")
    fun getAll(): List<ExploreDeviceEntity>

    @Query("SELECT * FROM explore_device")
    suspend fun getAllExploreDevicesSuspend(): List<ExploreDeviceEntity>

    @Query("SELECT * FROM explore_device WHERE customerId = :customerId")
    fun getOneByCustomerIdMaybe(customerId: UUID): Observable<List<ExploreDeviceEntity>>

    @Query("SELECT * FROM explore_device WHERE customerId = :customerId")
    suspend fun getExploreDevicesByCustomerIdSuspend(customerId: UUID): List<ExploreDeviceEntity>

    /**
     * No conflict strategy is set, so inserting a row whose key already exists fails.
     */
    @Insert
    fun insertExploreDevices(devices: List<ExploreDeviceEntity>)

    @Query("DELETE FROM explore_device")
    fun deleteAll()

    /**
     * Clears the whole catalogue and then inserts the given list, atomically.
     */
    @Transaction
    fun replaceDevices(devices: List<ExploreDeviceEntity>) {
        // Without this, the plain insert below would fail on rows that are already stored.
        deleteAll()
        insertExploreDevices(devices)
    }

    // First device whose comma separated part numbers share one with the given set
    suspend fun deleteDeviceSuspend(softwarePartNumbers: Set<String>): ExploreDeviceEntity? {
        // Example: "A,B" splits into A and B, and the set {B} matches. Parts are compared exactly
        // as stored, with no trimming, so "A, B" yields " B". A device with null part numbers
        // never matches.
        return getAllExploreDevicesSuspend().firstOrNull {
            it.commaDelimitedSoftwarePartNumbers?.split(",")?.intersect(softwarePartNumbers)?.isNotEmpty() ?: false
        }
    }
}
