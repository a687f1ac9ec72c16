/*
 * Decodes stored per-device capability byte arrays into sets of GfdiSupportedCapability values,
 * read once through suspend calls or continuously as an Observable stream. Every public method
 * reads through the DAO and the shared private decoder, which keeps each enum value whose
 * isSupported accepts the bytes.
 */
package com.garmin.explore.deviceinteraction

import app.device.UnitId
import com.garmin.device.pairing.database.ConnectCapabilitiesDao
import device.pairing.ConnectDeviceCapabilitiesEntity
import io.reactivex.Observable

class GfdiSupportedCapabilityManager(private val capabilitiesDao: ConnectCapabilitiesDao) {

    /**
     * Unions the decoded capabilities of all rows for the unit, and toSet collapses values that
     * appear in several rows.
     */
    suspend fun deviceCapabilities(unitId: UnitId): Set<GfdiSupportedCapability>? {
        val capabilityBlobs: List<ConnectDeviceCapabilitiesEntity> = capabilitiesDao.loadByUnitIDSuspend(unitId)
        // Null, not an empty set, signals that no capability rows exist for this unit.
        if (capabilityBlobs.isEmpty()) {
            return null
        }

        val rvalue = mutableListOf<GfdiSupportedCapability>()
        capabilityBlobs.forEach {
            rvalue += it.capabilities.capabilitiesFor()
        }
        return rvalue.toSet()
    }

    fun pairedDevicesCapabilitiesStream(): Observable<List<GfdiSupportedCapabilityEntry>> =
        capabilitiesDao.loadAllStream().map { entities ->
            entities.map { GfdiSupportedCapabilityEntry(it.unitId, it.capabilities.capabilitiesFor()) }
        }

    suspend fun pairedDevicesCapabilitiesSuspendable(): List<GfdiSupportedCapabilityEntry> {
        return capabilitiesDao.loadAllSuspendable().map { GfdiSupportedCapabilityEntry(it.unitId, it.capabilities.capabilitiesFor()) }
    }

    suspend fun pairedDevicesHaveCapabilitySuspend(capability: GfdiSupportedCapability): Boolean {
        // True if the capability is decoded from at least one row among all stored devices.
        return capabilitiesDao.loadAllSuspendable().flatMap { it.capabilities.capabilitiesFor() }.contains(capability)
    }

    /**
     * Emits false when the unit has no entry, and true only if REALTIME_SETTINGS is among its
     * capabilities.
     */
    fun supportsWelnoNixObservable(unitId: UnitId): Observable<Boolean> {
        return pairedDevicesCapabilitiesStream().map { capabilitiesEntries ->
            capabilitiesEntries.find { it.unitId == unitId }?.supportedCapabilities?.contains(GfdiSupportedCapability.REALTIME_SETTINGS) ?: false
        }
    }

    private fun ByteArray.capabilitiesFor() = GfdiSupportedCapability.values()
        .filter { capability -> capability.isSupported(this) }
        .toMutableSet()
}
