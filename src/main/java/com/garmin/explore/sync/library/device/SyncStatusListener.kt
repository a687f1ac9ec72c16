package com.garmin.explore.sync.library.device

import app.device.UnitId
import java.util.UUID

/**
 * Hears a device sync session's progress and its end.
 */
interface SyncStatusListener {
    fun onSyncSucceeded(unitId: UnitId)

    /**
     * An omitted item id, type, name or count is null; the flag is false, the list empty and the
     * read status [SyncReadStatus.NONE].
     */
    fun onSyncStatusChanged(
        direction: DeviceTransfer,
        category: SyncCategory,
        lineId: UUID? = null,
        itemType: SyncItemType? = null,
        itemName: String? = null,
        itemsCompleted: Int? = null,
        hasActiveRequest: Boolean = false,
        waypointsUUID: List<UUID> = emptyList(),
        syncReadStatus: SyncReadStatus = SyncReadStatus.NONE,
    )

    fun onSyncFailed(unitId: UnitId)
}
