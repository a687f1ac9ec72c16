package libraryitems

import geomath.GeoRect2
import java.util.Date
import java.util.UUID
import ui.compose.saved.library.LibraryItemModel

/**
 * A collection's saved lines and waypoints as list rows, the map area that covers them, and the
 * date each tagged item was added to the collection.
 */
data class LibraryItemsState(
    val trackItems: List<LibraryItemModel>,
    val waypointItems: List<LibraryItemModel>,
    val mbr: GeoRect2,
    val taggedDates: List<Pair<UUID, Date>>,
)
