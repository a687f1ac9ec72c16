/*
 * Stores and reads cached paired-device rows, keyed by unit id plus connection type, converting
 * between IndividualDeviceRecord and GcmCacheDeviceEntity and grouping rows per unit into
 * ActivitySummary values. The nested interface declares the raw queries and adds default methods
 * built on them: upserts that merge new data into an existing row, paired timestamps created on
 * first read, and notification ids allocated at or above a fixed floor. The outer class mostly
 * forwards to that interface, adding empty-MAC logging, null-to-false defaults, Rx de-duplication
 * and per-unit grouping for snapshots, suspend reads, Flow and Observable. Blocking methods run on
 * the caller's thread, and only the notification-id reads and one paired-timestamp path switch to
 * Dispatchers.IO themselves.
 */
package com.garmin.device.pairing.database

import app.device.UnitId
import app.device.unitIdFromLong
import logging.Logger2
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import device.pairing.ActivitySummary
import device.pairing.IndividualDeviceRecord
import io.reactivex.Observable
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Holds no state of its own beyond the injected query object, so every result comes from the rows
 * that object returns.
 */
class GcmCacheDevicesDao constructor(private val roomDao: GcmCacheDevicesRoomDao) {

    companion object {
        val primaryProductIds = setOf("3968", "4145")
        val secondaryProductIds = setOf("3116", "3488", "3489")
    }

    /**
     * Abstract members are the queries the implementation must supply, and the default methods
     * below combine them, so those defaults behave only as well as these queries do.
     */
    interface GcmCacheDevicesRoomDao {
        suspend fun insertDeviceIfAbsentSuspend(device: GcmCacheDeviceEntity)

        fun updateDeviceEntity(device: GcmCacheDeviceEntity)

        suspend fun updateDeviceSuspend(device: GcmCacheDeviceEntity)

        /**
         * Upserts key rows on this pair, so one unit can hold several rows that differ by
         * connection type.
         */
        fun getDeviceByUnitAndType(unitId: UnitId, connectionType: DeviceConnectionType): GcmCacheDeviceEntity?

        suspend fun findDeviceSuspend(unitId: UnitId, connectionType: DeviceConnectionType): GcmCacheDeviceEntity?

        fun getDevicesByUnitId(unitId: UnitId): List<GcmCacheDeviceEntity>

        suspend fun getAllDevicesSuspend(): List<GcmCacheDeviceEntity>

        suspend fun findDevicesByUnitIdSuspend(unitId: UnitId): List<GcmCacheDeviceEntity>

        fun countDevicesForUnit(unitId: UnitId): Int

        suspend fun findDeviceForUnitSuspend(unitId: UnitId): GcmCacheDeviceEntity?

        fun getDeviceByMacAddress(macAddress: String): GcmCacheDeviceEntity?

        suspend fun findByMacAddressSuspend(macAddress: String): GcmCacheDeviceEntity?

        suspend fun isConnectedByMacAddressSuspend(macAddress: String): Boolean?

        fun updateMacAddress(unitId: UnitId, connectionType: DeviceConnectionType, macAddress: String)

        fun updateMacAddressFor(unitId: UnitId, connectionType: DeviceConnectionType, macAddress: String)

        fun observeDevicesByType(connectionType: DeviceConnectionType): Flow<List<UnitId>>

        fun observeDistinctDevicesByType(connectionType: DeviceConnectionType): Observable<List<UnitId>>

        fun observePairedDevices(): Flow<List<GcmCacheDeviceEntity>>

        fun observeAllDevices(): Observable<List<GcmCacheDeviceEntity>>

        fun getAllDevices(): List<GcmCacheDeviceEntity>

        fun getAllDeviceEntities(): List<GcmCacheDeviceEntity>

        fun insertDeviceXml(unitId: UnitId?, garminDeviceXml: ByteArray?, uuid: UUID?): Int

        suspend fun clearPairingSuspend(unitId: UnitId)

        suspend fun markInteractionRegisteredSuspend(unitId: UnitId)

        suspend fun deleteDeviceSuspend(unitId: UnitId)

        fun deleteDevice(unitId: UnitId): Int

        fun markDisconnected(unitId: UnitId)

        suspend fun getMaxNotificationIdSuspend(): Int

        suspend fun updateNotificationId(unitId: UnitId, notificationId: Int?)

        fun insertNewDevice(device: GcmCacheDeviceEntity)

        suspend fun getNotificationIdForUnitSuspend(unitId: UnitId): Int?

        fun getPairedTimestamp(unitId: UnitId): Long?

        suspend fun getPairedTimestampSuspend(unitId: UnitId): Long?

        fun setPairedTimestamp(unitId: UnitId, timestamp: Long)

        suspend fun setPairedTimestampSuspend(unitId: UnitId, timestamp: Long)

        /**
         * Returns the stored paired time, or else now minus two days, which is then saved so later
         * calls return the same value. Example: now = 1,000,000,000,000 ms gives 1,000,000,000,000
         * − 172,800,000 = 999,827,200,000.
         */
        suspend fun getDevicePairedTimestampSuspend(unitId: UnitId): Long {
            val existing = getPairedTimestampSuspend(unitId)
            val timestamp = existing ?: (Date().time - TimeUnit.DAYS.toMillis(2))
            if (existing == null) {
                setPairedTimestampSuspend(unitId, timestamp)
            }
            return timestamp
        }

        /**
         * Blocking twin of getDevicePairedTimestampSuspend with the same two-day default, so even
         * a read can write a row.
         */
        fun getPairedTimestampOrDefault(unitId: UnitId): Long {
            val existing = getPairedTimestamp(unitId)
            if (existing != null) return existing
            val timestamp = Date().time - TimeUnit.DAYS.toMillis(2)
            setPairedTimestamp(unitId, timestamp)
            return timestamp
        }

        /**
         * Get the next available notification ID: one above the highest stored ID,
         * or 3000000 when no stored ID reaches that value.
         */
        private suspend fun getNextNotificationIdFromDb(): Int {
            // Only the max read is moved to the IO dispatcher; the caller's context is used for
            // everything else.
            val maxInDb = withContext(Dispatchers.IO) {
                getMaxNotificationIdSuspend()
            }

            val baseId = 3000000

            // Stored ids below the floor are ignored. Example: a max of 0 or 2,999,999 yields
            // 3,000,000, while a max of 3,000,004 yields 3,000,005.
            return if (maxInDb >= baseId) {
                maxInDb + 1
            } else {
                baseId
            }
        }

        suspend fun getOrCreateNotificationIdForUnit(unitId: UnitId): Int {
            val existingId = withContext(Dispatchers.IO) {
                getNotificationIdForUnitSuspend(unitId)
            }

            // A null id or any id below 3,000,000 counts as unassigned and is replaced, e.g. a
            // stored 42 gets a fresh id.
            if (existingId != null && existingId >= 3000000) {
                return existingId
            }

            // Need to assign a new notification ID
            val newId = getNextNotificationIdFromDb()
            // Saving the new id makes later calls for this unit return it instead of allocating
            // again.
            updateNotificationId(unitId, newId)
            return newId
        }

        /**
         * Copies [updated] with the stored [rowId] and fills its missing or empty fields from [existing].
         */
        private fun mergeDevice(
            updated: GcmCacheDeviceEntity,
            rowId: Long?,
            existing: GcmCacheDeviceEntity
        ): GcmCacheDeviceEntity {
            // For the XML and the three gble fields an empty value also counts as missing, while
            // the other fields fall back only when null.
            val xml = updated.garminDeviceXml?.takeIf { it.isNotEmpty() } ?: existing.garminDeviceXml
            val categories = updated.categories ?: existing.categories
            val ediv = updated.gbleEdiv?.takeIf { it.isNotEmpty() } ?: existing.gbleEdiv
            val rand = updated.gbleRand?.takeIf { it.isNotEmpty() } ?: existing.gbleRand
            val ltk = updated.gbleLtk?.takeIf { it.isNotEmpty() } ?: existing.gbleLtk
            val imageUrl = updated.imageUrl ?: existing.imageUrl
            val videoUrl = updated.videoUrl ?: existing.videoUrl
            val trainingVideoUrl = updated.trainingVideoUrl ?: existing.trainingVideoUrl
            val partNbr = updated.partNbr ?: existing.partNbr
            val sku = updated.sku ?: existing.sku

            // Fields not named here come from updated unchanged, so its values for them replace
            // what the stored row held.
            return updated.copy(
                rowId = rowId,
                garminDeviceXml = xml,
                categories = categories,
                gbleEdiv = ediv,
                gbleRand = rand,
                gbleLtk = ltk,
                imageUrl = imageUrl,
                videoUrl = videoUrl,
                trainingVideoUrl = trainingVideoUrl,
                partNbr = partNbr,
                sku = sku
            )
        }

        /**
         * Blocking upsert: input without a unit id or connection type is dropped silently, a
         * missing row (or one without rowId) is inserted, and otherwise the merged entity replaces
         * the stored row.
         */
        fun upsertDevice(updated: GcmCacheDeviceEntity) {
            val unitId = updated.unitId ?: return
            val connectionType = updated.connectionType ?: return
            val existing = getDeviceByUnitAndType(unitId, connectionType)
            val rowId = existing?.rowId
            if (existing == null || rowId == null) {
                if (updated.macAddress == null) {
                    // A null or empty MAC is only logged at debug level with an exception
                    // attached; the insert still happens.
                    Logger2.d(Exception("Inserted device in the database with null mac address"))
                } else if (updated.macAddress.isEmpty()) {
                    Logger2.d(Exception("Inserted device in the database with empty string mac address"))
                }
                insertNewDevice(updated)
            } else {
                updateDeviceEntity(mergeDevice(updated, rowId, existing))
            }
        }

        /**
         * Suspend twin of upsertDevice with the same drop, log and merge rules, using the suspend
         * insert and update queries.
         */
        suspend fun updateOrInsertSuspend(updated: GcmCacheDeviceEntity) {
            val unitId = updated.unitId ?: return
            val connectionType = updated.connectionType ?: return
            val existing = findDeviceSuspend(unitId, connectionType)
            val rowId = existing?.rowId
            if (existing == null || rowId == null) {
                if (updated.macAddress == null) {
                    Logger2.d(Exception("Inserted device in the database with null mac address"))
                } else if (updated.macAddress.isEmpty()) {
                    Logger2.d(Exception("Inserted device in the database with empty string mac address"))
                }
                insertDeviceIfAbsentSuspend(updated)
            } else {
                updateDeviceSuspend(mergeDevice(updated, rowId, existing))
            }
        }
    }

    fun insertDeviceFromXml(unitId: UnitId, garminDeviceXML: ByteArray, uuid: UUID?): Int {
        return roomDao.insertDeviceXml(unitId, garminDeviceXML, uuid)
    }

    /**
     * An empty MAC is logged but still written.
     */
    fun updateMacAddress(unitId: UnitId, connectionType: DeviceConnectionType, macAddress: String) {
        if (macAddress.isEmpty()) {
            Logger2.d(Exception("Updated mac address to an empty string"))
        }
        roomDao.updateMacAddress(unitId, connectionType, macAddress)
    }

    /**
     * Same empty-MAC logging as updateMacAddress, but written through the updateMacAddressFor
     * query.
     */
    fun replaceMacAddress(unitId: UnitId, connectionType: DeviceConnectionType, macAddress: String) {
        if (macAddress.isEmpty()) {
            Logger2.d(Exception("Updated mac address to an empty string"))
        }
        roomDao.updateMacAddressFor(unitId, connectionType, macAddress)
    }

    fun removeDevice(unitId: UnitId) {
        roomDao.deleteDevice(unitId)
    }

    fun markDisconnected(unitId: UnitId) {
        roomDao.markDisconnected(unitId)
    }

    suspend fun clearPairingSuspend(unitId: UnitId) {
        roomDao.clearPairingSuspend(unitId)
    }

    suspend fun markInteractionRegisteredSuspend(unitId: UnitId) {
        roomDao.markInteractionRegisteredSuspend(unitId)
    }

    suspend fun deleteDeviceSuspend(unitId: UnitId) {
        roomDao.deleteDeviceSuspend(unitId)
    }

    /**
     * Converts the record with toDeviceEntity and goes through the merging upsert, so empty fields
     * in the record do not wipe stored XML or keys.
     */
    fun saveDevice(record: IndividualDeviceRecord) {
        roomDao.upsertDevice(record.toDeviceEntity())
    }

    suspend fun saveDeviceSuspend(record: IndividualDeviceRecord) {
        roomDao.updateOrInsertSuspend(record.toDeviceEntity())
    }

    /**
     * Reads every row through getAllDeviceEntities and returns one summary per unit.
     */
    fun getAllPairedDevices(): List<ActivitySummary> {
        return roomDao.getAllDeviceEntities().groupDevicesByUnit()
    }

    /**
     * Allocates and saves an id when the unit has none at or above the floor.
     */
    suspend fun getNotificationIdSuspend(unitId: UnitId): Int =
        roomDao.getOrCreateNotificationIdForUnit(unitId)

    /**
     * Moves the whole read-or-default-and-save step onto the IO dispatcher.
     */
    suspend fun getDevicePairedTimestampSuspendable(unitId: UnitId): Long = withContext(Dispatchers.IO) {
        roomDao.getDevicePairedTimestampSuspend(unitId)
    }

    /**
     * Runs on the caller's thread and may write a default timestamp.
     */
    fun getDevicePairedTimestamp(unitId: UnitId): Long = roomDao.getPairedTimestampOrDefault(unitId)

    /**
     * Groups by unitId, with null ids forming one group of their own; rows whose toDeviceDetails
     * is null are dropped and groups left empty are omitted. Example: rows A(unit 1), B(unit 2),
     * C(unit 1) give [summary(A, C), summary(B)], in order of first appearance.
     */
    private fun List<GcmCacheDeviceEntity>.groupDevicesByUnit(): List<ActivitySummary> {
        val groupedDeviceEntities: Map<UnitId?, List<GcmCacheDeviceEntity>> = this
            .groupBy { it.unitId }

        return groupedDeviceEntities.mapNotNull { (_, devices) ->
            val devicesList = devices.mapNotNull { it.toDeviceDetails() }
            if (devicesList.isEmpty()) null else ActivitySummary(
                devices = devicesList
            )
        }
    }

    /**
     * Returns null for an empty list or when no row converts, rather than an empty summary.
     */
    private fun List<GcmCacheDeviceEntity>.toDeviceList(): ActivitySummary? {
        val devices = this.mapNotNull { it.toDeviceDetails() }
        return if (devices.isEmpty()) null else ActivitySummary(devices)
    }

    fun observeDevicesByType(connectionType: DeviceConnectionType): Flow<List<UnitId>> {
        return roomDao.observeDevicesByType(connectionType)
    }

    fun observeDistinctDevicesByType(connectionType: DeviceConnectionType): Observable<List<UnitId>> {
        // distinctUntilChanged compares lists by equals, so re-emissions carrying an equal list
        // are suppressed.
        return roomDao.observeDistinctDevicesByType(connectionType).distinctUntilChanged()
    }

    fun countDevices(unitId: UnitId): Int = roomDao.countDevicesForUnit(unitId)

    suspend fun findDeviceSuspend(unitId: UnitId): GcmCacheDeviceEntity? =
        roomDao.findDeviceForUnitSuspend(unitId)

    fun getDevicesForUnit(unitId: UnitId): ActivitySummary? =
        roomDao.getDevicesByUnitId(unitId).toDeviceList()

    fun getDeviceByMacAddress(macAddress: String): IndividualDeviceRecord? =
        roomDao.getDeviceByMacAddress(macAddress)?.toDeviceDetails()

    suspend fun deviceByMacAddressSuspend(macAddress: String): IndividualDeviceRecord? =
        roomDao.findByMacAddressSuspend(macAddress)?.toDeviceDetails()

    suspend fun isDeviceConnectedSuspend(macAddress: String): Boolean {
        // A null query result, such as when no row has that MAC, is reported as not connected.
        return roomDao.isConnectedByMacAddressSuspend(macAddress) ?: false
    }

    suspend fun deviceSuspend(unitId: UnitId, type: DeviceConnectionType): IndividualDeviceRecord? =
        roomDao.findDeviceSuspend(unitId, type)?.toDeviceDetails()

    suspend fun deviceSuspend(unitId: UnitId): ActivitySummary? =
        roomDao.findDevicesByUnitIdSuspend(unitId).toDeviceList()

    /**
     * True when any row exists for the unit, whatever its connection type and whether or not it
     * converts.
     */
    suspend fun isDeviceAlreadyPaired(deviceLong: Long): Boolean =
        roomDao.findDevicesByUnitIdSuspend(UnitId.unitIdFromLong(deviceLong)).isNotEmpty()

    /**
     * False when no row exists, the row does not convert, or its isConnected is not true.
     */
    suspend fun isDeviceConnectedSuspend(unitId: UnitId, type: DeviceConnectionType): Boolean =
        roomDao.findDeviceSuspend(unitId, type)?.toDeviceDetails()?.isConnected == true

    /**
     * Get a snapshot of current paired devices.
     * This is a one-time read that returns the current state immediately.
     */
    fun getPairedDevicesSnapshot(): List<ActivitySummary> {
        // Same grouping as getAllPairedDevices, but read through getAllDevices.
        return roomDao.getAllDevices().groupDevicesByUnit()
    }

    suspend fun pairedDevicesSuspend(): List<ActivitySummary> {
        return roomDao.getAllDevicesSuspend().groupDevicesByUnit()
    }

    /**
     * Get all paired devices as a Flow, grouped by unit.
     */
    fun getPairedDevicesFlow(): Flow<List<ActivitySummary>?> {
        // Each emission is regrouped in full; the mapping never emits null, though it can emit an
        // empty list.
        return roomDao.observePairedDevices().map { devices ->
            devices.groupDevicesByUnit()
        }
    }

    /**
     * Get all paired devices as an observable stream, grouped by unit.
     */
    fun getPairedDevicesStream(): Observable<List<ActivitySummary>?> {
        // Rx counterpart of getPairedDevicesFlow with the same per-emission grouping, and no
        // de-duplication applied.
        return roomDao.observeAllDevices().map { pairedDevices ->
            pairedDevices.groupDevicesByUnit()
        }
    }
}
