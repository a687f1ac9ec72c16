package ui.compose.saved.line

import com.garmin.explore.assets.LineColor
import com.garmin.explore.library.datastore.LineType
import geomath.GeoMath
import geomath.GeoRect2
import java.util.Date
import java.util.UUID

/**
 * Each default instance gets a fresh random uuid, and an mbr made of empty points.
 */
data class LineEditState(
    val uuid: UUID = UUID.randomUUID(),
    val lineType: LineType = LineType.COURSE,
    val name: String = "",
    val creationDate: Date? = null,
    val mbr: GeoRect2 = GeoRect2(GeoMath.emptyPoint(), GeoMath.emptyPoint()),
    val lineColor: LineColor = LineColor.defaultColor(),
)
