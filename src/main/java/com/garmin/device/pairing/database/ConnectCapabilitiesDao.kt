/*
 * Stores connect device capability records through Room. It converts between the model
 * ConnectDeviceCapabilitiesEntity and the row type ConnectDeviceCapabilitiesDbEntity. The nested
 * RoomDao holds the SQL, and the outer class wraps each call. It maps models to rows on write and
 * rows to models on read. The load-all query comes in blocking, suspend and Observable forms over
 * the same table.
 */
package com.garmin.device.pairing.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import device.pairing.ConnectDeviceCapabilitiesEntity
import app.device.UnitId
import io.reactivex.Observable

class ConnectCapabilitiesDao(private val roomDao: RoomDao) {
    @Dao
    interface RoomDao {
        @Query("DELETE FROM connect_device_capabilities")
        fun deleteAll()

        /**
         * Room's default conflict strategy applies, so a clashing key aborts the insert; the
         * returned Long is the new row id.
         */
        @Insert
        fun insert(entity: ConnectDeviceCapabilitiesDbEntity): Long

        @Query("SELECT * FROM connect_device_capabilities")
        fun loadAll(): List<ConnectDeviceCapabilitiesDbEntity>

        @Query("SELECT * FROM connect_device_capabilities")
        suspend fun loadAllSuspend(): List<ConnectDeviceCapabilitiesDbEntity>

        /**
         * A Room Observable emits again whenever the table changes, so subscribers see each later
         * insert or delete.
         */
        @Query("SELECT * FROM connect_device_capabilities")
        fun loadAllStream(): Observable<List<ConnectDeviceCapabilitiesDbEntity>>

        /**
         * Returns a list because the query does not limit how many rows share one unit id.
         */
        @Query("SELECT * FROM connect_device_capabilities WHERE unitId = :unitId")
        suspend fun loadByUnitId(unitId: UnitId): List<ConnectDeviceCapabilitiesDbEntity>

        @Query("DELETE FROM connect_device_capabilities WHERE unitId = :unitId")
        suspend fun deleteSuspend(unitId: UnitId)
    }

    fun insert(entity: ConnectDeviceCapabilitiesEntity): Long {
        return roomDao.insert(entity.toEntity())
    }

    fun loadAll(): List<ConnectDeviceCapabilitiesEntity> {
        return roomDao.loadAll().map { it.toModel() }
    }

    suspend fun loadAllSuspendable(): List<ConnectDeviceCapabilitiesEntity> {
        return roomDao.loadAllSuspend().map { it.toModel()}
    }

    fun loadAllStream(): Observable<List<ConnectDeviceCapabilitiesEntity>> {
        // The outer map runs per emission, and the inner one converts every row in that emitted
        // list.
        return roomDao.loadAllStream().map { entities ->
            entities.map { it.toModel() }
        }
    }

    suspend fun loadByUnitIDSuspend(unitId: UnitId): List<ConnectDeviceCapabilitiesEntity> {
        return roomDao.loadByUnitId(unitId).map { it.toModel() }
    }

    suspend fun deleteSuspend(unitId: UnitId) {
        roomDao.deleteSuspend(unitId)
    }

    fun clearAll() {
        roomDao.deleteAll()
    }

    suspend fun insertSuspend(entity: ConnectDeviceCapabilitiesEntity): Long {
        return roomDao.insert(entity.toEntity())
    }

    /**
     * Declared inside the class, so these converters are usable only with this DAO in scope.
     */
    fun ConnectDeviceCapabilitiesEntity.toEntity(): ConnectDeviceCapabilitiesDbEntity{
        return ConnectDeviceCapabilitiesDbEntity(
            unitId = unitId,
            macAddress = macAddress,
            capabilities = capabilities
        )
    }

    fun ConnectDeviceCapabilitiesDbEntity.toModel(): ConnectDeviceCapabilitiesEntity{
        return ConnectDeviceCapabilitiesEntity(unitId, macAddress, capabilities)
    }
}
