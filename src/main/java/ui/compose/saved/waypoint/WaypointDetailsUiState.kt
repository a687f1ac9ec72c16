/*
 * Holds display-ready values for a waypoint's details screen, with distance, direction,
 * coordinates, elevation and creation date as preformatted strings; the defaults are a fresh
 * random UUID, an invalid center point, the default symbol's icon, empty text, false flags, no
 * collections and null notes.
 */
package ui.compose.saved.waypoint

import app.display.getSymbolIcon
import com.garmin.explore.assets.Symbol
import geomath.GeoMath
import geomath.GeoPoint2d
import java.util.UUID
import ui.compose.saved.collections.CollectionItemModel

data class WaypointDetailsUiState(
    val uuid: UUID = UUID.randomUUID(),
    val name: String = "",
    val centerPoint: GeoPoint2d = GeoMath.invalidPoint,
    val iconRes: Int = Symbol.defaultSymbol().getSymbolIcon(),
    val formattedDistance: String = "",
    val formattedDirection: String = "",
    val canNavigate: Boolean = false,
    val canExport: Boolean = false,
    val formattedCoordinates: String = "",
    val collectionList: List<CollectionItemModel> = listOf(),
    val notes: String? = null,
    val formattedElevation: String = "",
    val formattedCreationDate: String = "",
    val shouldShowCoordinates: Boolean = false,
)
