package ui.compose.saved.line

import com.garmin.explore.assets.LineColor
import com.garmin.explore.library.datastore.LineType
import geomath.GeoMath
import geomath.GeoRect2
import java.util.Date
import java.util.UUID

/**
 * The state before a line loads: a fresh random uuid, an empty name, the default colour and an
 * mbr of invalid points.
 */
data class LineEditState(
    val uuid: UUID = UUID.randomUUID(),
    val lineType: LineType = LineType.COURSE,
    val name: String = "",
    val creationDate: Date? = null,
    val mbr: GeoRect2 = GeoRect2(GeoMath.INVALID_POINT, GeoMath.INVALID_POINT),
    val lineColor: LineColor = LineColor.defaultColor(),
)
