/*
 * Describes a library line whose kind is set by lineType, keeping separate part histories for its
 * summary, display, points, sport, stats and asset tracking data. It extends AbstractLibraryItem,
 * overriding uuid, position, coordinate system and name as constructor properties and timestamp as
 * a getter.
 */
package app.library.entity

import app.device.UnitId
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import java.util.Date
import java.util.UUID

data class LineEntity(
    override val uuid: UUID,
    val creationDate: Date,
    val summaryPartHistory: PartHistory,
    val displayPartHistory: PartHistory,
    override val latitude: Double?,
    override val longitude: Double?,
    override val coordinateSystem: DbCoordinateSystem,
    override val name: String?,
    val pointsPartHistory: PartHistory,
    val colorIndex: Int?,
    val lineType: LineType,
    val unitId: UnitId,
    val sportPartHistory: PartHistory,
    val sport: Int,
    val subSport: Int,
    val statsPartHistory: PartHistory,
    val startDate: Date?,
    val assetTrackingType: Int?,
    val assetType: Int?,
    val assetTrackingPartHistory: PartHistory
) : AbstractLibraryItem() {

    /**
     * Builds a blank line of the given type: creation date is now, every part history is new,
     * position, name, color, start date and asset fields are null, sport, subSport and unit id are
     * 0, and coordinates are WGS84.
     */
    constructor(uuid: UUID, lineType: LineType) : this(
        uuid,
        Date(),
        PartHistory(),
        PartHistory(),
        null,
        null,
        DbCoordinateSystem.WGS84,
        null,
        PartHistory(),
        null,
        lineType,
        UnitId(0u),
        PartHistory(),
        0,
        0,
        PartHistory(),
        null,
        null,
        null,
        PartHistory()
    )

    /**
     * Uses the creation date rather than startDate, so the timestamp is never null even when
     * startDate is.
     */
    override val timestamp: Date
        get() = creationDate

    companion object
}
