package com.garmin.explore.sync.library.device

import app.device.UnitId
import java.util.UUID

/**
 * Only direction is required; every other field has a null, empty, false or NONE default.
 */
data class SyncStatus(
    val syncDirection: DeviceTransfer,
    val category: SyncCategory? = null,
    val syncItemUuid: UUID? = null,
    val syncItemType: SyncItemType? = null,
    val itemName: String? = null,
    val itemCount: Int? = null,
    val syncCourses: Boolean = false,
    val waypointsUUID: List<UUID> = emptyList(),
    val syncReadStatus: SyncReadStatus = SyncReadStatus.NONE
) {
    /** The device's read of the line this status reports, by unit and line: true when it read it. */
    val lineSyncResults: Map<UnitId, Map<UUID, Boolean>>
        get() = readResults(SyncCategory.Line, listOfNotNull(syncItemUuid))

    /** The device's read of the waypoints this status reports, by unit and waypoint. */
    val waypointSyncResults: Map<UnitId, Map<UUID, Boolean>>
        get() = readResults(SyncCategory.Waypoint, waypointsUUID)

    private fun readResults(readCategory: SyncCategory, uuids: List<UUID>): Map<UnitId, Map<UUID, Boolean>> {
        val unitId = (syncDirection as? DeviceTransfer.ToDevice)?.device?.unitId
        if (unitId == null || category != readCategory || syncReadStatus == SyncReadStatus.NONE) return emptyMap()
        return mapOf(unitId to uuids.associateWith { syncReadStatus == SyncReadStatus.SUCCESS })
    }
}
