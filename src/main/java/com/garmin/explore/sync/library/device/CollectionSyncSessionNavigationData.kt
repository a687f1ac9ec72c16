/*
 * Holds a navigation item UUID together with a device unit id.
 */
package com.garmin.explore.sync.library.device

import app.device.UnitId
import java.util.UUID

data class CollectionSyncSessionNavigationData(
    val navigationItemUUID: UUID,
    val navigationDeviceUnitId: UnitId,
)
