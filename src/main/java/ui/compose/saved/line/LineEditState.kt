package ui.compose.saved.line

import com.garmin.explore.assets.LineColor
import com.garmin.explore.library.datastore.LineType
import geomath.GeoRect2
import java.util.Date
import java.util.UUID

/**
 * All fields are null by default, which is the state before a line loads.
 */
data class LineEditState(
    val uuid: UUID? = null,
    val lineType: LineType? = null,
    val name: String? = null,
    val creationDate: Date? = null,
    val mbr: GeoRect2? = null,
    val lineColor: LineColor? = null
)
