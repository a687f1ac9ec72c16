package com.garmin.explore.sync.library.device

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
)
