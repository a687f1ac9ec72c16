package com.garmin.explore.database.inreach.messages.tables

import app.device.UnitId
import io.reactivex.Observable

/**
 * DAO for device Capabilities Info.
 */
interface CapabilityDao {
    /**
     * @return A stream of all Capabilities items.
     */
    fun observeAll(): Observable<List<CapabilityData>>

    /**
     * Fetch Capabilities for a unit Id.
     *
     * @param unitId Unique id of a device.
     * @return The Capabilities of the device with the given unit id.
     */
    suspend fun findByUnitId(unitId: UnitId): CapabilityData?

    /**
     * Save a device Capabilities to the database.
     *
     * @param capabilityData Device Capabilities.
     */
    suspend fun save(capabilityData: CapabilityData)
}
