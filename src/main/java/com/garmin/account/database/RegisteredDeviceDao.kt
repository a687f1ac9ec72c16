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

@Dao
interface RegisteredDeviceDao {

    /**
     * Returns a list because several rows may share one unit id.
     */
    @Transaction
    @Query("SELECT * FROM registered_device WHERE unitId = :unitId")
    fun getByUnitIdSingle(unitId: UnitId): Single<List<RegisteredDevice>>

    @Transaction
    @Query(value = """SELECT * FROM registered_device WHERE customerId = :customerId""")
    suspend fun getCustomerDevicesSuspend(customerId: UUID): List<RegisteredDevice>

    /**
     * Newest pairing comes first.
     */
    @Transaction
    @Query(value = """SELECT * FROM registered_device WHERE customerId = :customerId ORDER BY pairTime DESC""")
    suspend fun getByCustomerIdSuspend(customerId: UUID): List<RegisteredDevice>

    @Transaction
    @Query(value = """SELECT * FROM registered_device""")
    fun getAll(): List<RegisteredDevice>

    @Transaction
    @Query(value = """SELECT * FROM registered_device""")
    fun getAllSingle(): Single<List<RegisteredDevice>>

    /**
     * Rows are grouped by customer with the most recently connected first. The trailing columns
     * down to id make the order fully stable.
     */
    @Transaction
    @Query(value = """SELECT * FROM registered_device ORDER BY customerId, lastConnectionTime DESC, deviceName, deviceTypeName, productId, id""")
    suspend fun getAllDevicesSuspend(): List<RegisteredDevice>

    /**
     * Oldest created comes first, and id breaks ties. The part-number lookup below takes its first
     * match in this order.
     */
    @Transaction
    @Query(value = """SELECT * FROM registered_device ORDER BY creationTime, id""")
    suspend fun getAllSuspend(): List<ExploreDeviceEntity>

    /**
     * There is no ORDER BY, so which device is emitted is not fixed when the customer has several.
     */
    @Transaction
    @Query("SELECT * FROM registered_device WHERE customerId = :customerId")
    fun getFirstByCustomerIdMaybe(customerId: UUID): Observable<RegisteredDevice>

    @Transaction
    @Query("SELECT * FROM registered_device WHERE customerId = :customerId ORDER BY pairTime DESC")
    fun getByCustomerIdMaybe(customerId: UUID): Observable<List<RegisteredDevice>>

    @Transaction
    @Query("SELECT * FROM registered_device WHERE customerId = :customerId ORDER BY pairTime DESC LIMIT 1")
    fun getOneByCustomerIdMaybe(customerId: UUID): Observable<RegisteredDevice>

    @Transaction
    @Query("SELECT * FROM registered_device WHERE customerId = :customerId AND unitId = :unitId LIMIT 1")
    fun getByCustomerAndUnitMaybe(customerId: UUID, unitId: UnitId): Observable<RegisteredDevice>

    @Transaction
    @Query("SELECT * FROM registered_device WHERE userId = :userId")
    suspend fun getByUserIdSuspend(userId: UUID): List<RegisteredDevice>

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(devices: List<RegisteredDevice>)

    @Transaction
    @Query("DELETE FROM registered_device WHERE customerId = :customerId")
    fun deleteByCustomerId(customerId: UUID)

    @Transaction
    @Query("DELETE FROM registered_device WHERE unitId = :unitId")
    suspend fun deleteDeviceSuspend(unitId: UnitId)

    @Transaction
    @Query(value = "DELETE FROM registered_device")
    fun deleteAll()

    @Transaction
    fun replaceAll(devices: List<RegisteredDevice>) {
        deleteAll()
        insertAll(devices)
    }

    @Transaction
    fun replaceDevicesByCustomer(devices: List<RegisteredDevice>, customerId: UUID) {
        deleteByCustomerId(customerId)
        insertDevices(devices)
    }

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDeviceSuspend(device: Imei)

    @Transaction
    @Query("SELECT * FROM registered_device WHERE customerId = :customerId")
    fun getAllByCustomerId(customerId: UUID): List<RegisteredDevice>

    @Transaction
    @Query("DELETE FROM registered_device WHERE softwarePartNumber = :softwarePartNumber")
    fun deleteBySoftwarePartNumber(softwarePartNumber: String)

    // Stored devices of the user whose unit id is not among the new devices
    fun getRemovedDevices(userId: UUID, newDevices: List<RegisteredDevice>): List<RegisteredDevice> {
        // Devices are compared by unitId alone. An empty newDevices returns every stored device of
        // the customer.
        val devices = getAllByCustomerId(userId)
        val newUnitIds = newDevices.map { it.unitId }
        return devices.filter { device ->
            !newUnitIds.contains(device.unitId)
        }
    }

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDevices(devices: List<RegisteredDevice>)

    // First device whose comma separated part numbers share one with the given set
    suspend fun getDeviceBySoftwarePartNumbersSuspendable(softwarePartNumbers: Set<String>): ExploreDeviceEntity? {
        // A null part-number string never matches. Splitting is on bare commas, so "A,B" matches
        // {"B"} but "A, B" does not.
        return getAllSuspend().firstOrNull {
            it.commaDelimitedSoftwarePartNumbers?.split(",")?.intersect(softwarePartNumbers)?.isNotEmpty() ?: false
        }
    }
}
