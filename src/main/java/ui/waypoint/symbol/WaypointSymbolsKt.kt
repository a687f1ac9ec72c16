/*
 * Maps values to what the symbol list adapter needs: each category to the string resource for its
 * title, and each list item to a view type number.
 */
package ui.waypoint.symbol

import com.garmin.android.apps.explore.R

/**
 * The when has no else branch, so adding a category stops compilation until a title resource is
 * chosen for it here.
 */
fun WaypointSymbolCategory.categoryTitleRes(): Int {
    return when (this) {
        WaypointSymbolCategory.RECENT -> R.string.symbol_category_recents
        WaypointSymbolCategory.MARKERS -> R.string.symbol_category_markers
        WaypointSymbolCategory.OUTDOORS -> R.string.symbol_category_outdoors
        WaypointSymbolCategory.HUNT -> R.string.symbol_category_hunt
        WaypointSymbolCategory.MARINE -> R.string.symbol_category_marine
        WaypointSymbolCategory.CIVIL -> R.string.symbol_category_civil
        WaypointSymbolCategory.TRANSPORTATION -> R.string.symbol_category_transportation
        WaypointSymbolCategory.NAVAIDS -> R.string.symbol_category_navaids
        WaypointSymbolCategory.SIGNS -> R.string.symbol_category_signs
        WaypointSymbolCategory.POI -> R.string.symbol_category_poi
    }
}

// Adapter view type: 0 for symbol rows, 1 for category headings.
val WaypointSymbolListItem.viewType: Int
    get() {
        // Because the item class is sealed, this when is exhaustive; a new item subclass must be
        // given its own view type before the code compiles.
        return when (this) {
            is WaypointSymbolListItem.Item -> 0
            is WaypointSymbolListItem.Heading -> 1
        }
    }
