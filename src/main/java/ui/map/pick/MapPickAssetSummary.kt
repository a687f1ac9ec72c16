package ui.map.pick

import app.device.UnitId
import app.tracking.TrackedDevice

/**
 * Pairs a tracked device (its stored tracking state) with the unit it belongs to.
 */
data class MapPickAssetSummary(
    val summary: TrackedDevice,
    val unitId: UnitId
)
