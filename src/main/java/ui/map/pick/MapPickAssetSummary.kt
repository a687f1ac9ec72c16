package ui.map.pick

import app.device.UnitId
import tracking.TrackingSummary

/**
 * Pairs a tracking summary with the unit it belongs to.
 */
data class MapPickAssetSummary(
    val summary: TrackingSummary,
    val unitId: UnitId
)
