/*
 * Holds the display state for a saved line's details screen: identity, type, icon, colour,
 * geometry, collections, notes, an elevation chart and preformatted text. Every field has a
 * default, so a state can be built with no arguments and filled in through copy().
 */
package ui.compose.saved.line

import androidx.annotation.DrawableRes
import app.display.LineColorResources
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.LineColor
import com.garmin.explore.library.datastore.LineType
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.GeoRect2
import java.util.UUID
import ui.collection.LibraryLinePoints
import ui.compose.saved.activities.ChartState
import ui.compose.saved.collections.CollectionItemModel

/**
 * Geometry fields default to GeoMath.INVALID_POINT, and mbr is built from two of them, so readers
 * must treat that point as "no value". Strings default to empty and both capability flags to
 * false. Each construction without a uuid draws a fresh random one and recomputes the default
 * colour, but copy() keeps the existing uuid.
 */
data class LineDetailsUiState (
    val uuid: UUID = UUID.randomUUID(),
    val name: String = "",
    val lineType: LineType = LineType.COURSE,
    @DrawableRes val iconRes: Int = R.drawable.ic_course,
    val lineColor: Int = LineColorResources.getArgbColor(LineColor.defaultColor()),
    val mbr: GeoRect2 = GeoRect2(GeoMath.INVALID_POINT, GeoMath.INVALID_POINT),
    val namedPoints: LibraryLinePoints? = null,
    val centerPoint: GeoPoint2d = GeoMath.INVALID_POINT,
    val startPoint: GeoPoint2d = GeoMath.INVALID_POINT,
    val endPoint: GeoPoint2d = GeoMath.INVALID_POINT,
    val formattedDistance: String = "",
    val formattedDirection: String = "",
    val canNavigate: Boolean = false,
    val canExport: Boolean = false,
    val collectionList: List<CollectionItemModel?> = emptyList(),
    val notes: String? = null,
    val formattedLength: String = "",
    val formattedElevationGain: String = "",
    val formattedCreationDate: String = "",
    val elevationChartState: ChartState? = null,
)
