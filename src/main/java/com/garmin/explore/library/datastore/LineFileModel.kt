package com.garmin.explore.library.datastore

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import java.util.Date
import java.util.UUID

/**
 * What a line's file holds (the line data store reads and writes it): the summary part, the
 * line's points with the values recorded at each, and the display part. A part that isn't
 * stored is null.
 */
data class LineFileModel(val summary: SummaryPart? = null, val display: DisplayPart? = null) {

    enum class CoordinateSystem { WGS84, GCJ02 }

    enum class RoutingMode { Straight, Calculated }

    /** The line's points part, field for field as the device's line summary carries it. */
    data class SummaryPart(
        val points: List<Long> = emptyList(),
        val system: CoordinateSystem? = null,
        val sportPoints: List<Float> = emptyList(),
        val timestamps: List<Int> = emptyList(),
        val asset_v3: List<Int> = emptyList(),
        val stats: List<Int> = emptyList(),
        val display: List<Float> = emptyList(),
        val sport: List<Float> = emptyList(),
        val offsets: List<Long> = emptyList(),
        val summary: List<Float> = emptyList(),
        val names: List<String> = emptyList(),
        val colors: List<Int> = emptyList(),
        val creation: List<Int> = emptyList(),
        val edits: List<Int> = emptyList(),
        val starts: List<Boolean> = emptyList(),
        val units: List<Float> = emptyList(),
        val asset: List<Int> = emptyList(),
        val latitudes: List<Int> = emptyList(),
        val routing_mode: List<RoutingMode> = emptyList(),
        val extra_a: List<Int> = emptyList(),
        val extra_b: List<Int> = emptyList(),
    )

    data class DisplayPart(
        val uuid: UUID?,
        val creation: Date?,
        val updated: Date?,
        val description: String?,
        val latitude: Double?,
        val longitude: Double?,
        val coordinateSystem: com.garmin.explore.devicedefs.smart.CoordinateSystem?,
        val name: String?,
        val style: Int?,
        val colorIndex: Int?,
        val lineType: ExploreLibrarySyncService.LineType?,
        val unitId: UnitId?,
        val visible: Boolean?,
    )

    /** The parts to write into the file of the line [uuid]. */
    data class PartUpdate(val uuid: UUID, val model: LineFileModel)

    fun toPartUpdate(uuid: UUID) = PartUpdate(uuid, this)
}
