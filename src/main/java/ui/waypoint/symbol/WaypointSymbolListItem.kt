/*
 * Rows of the symbol list: either a heading that marks a category, or a row holding one symbol.
 */
package ui.waypoint.symbol

import com.garmin.explore.assets.Symbol

sealed class WaypointSymbolListItem {
    data class Heading(
        val category: WaypointSymbolCategory
    ) : WaypointSymbolListItem()

    data class Item(
        val symbol: Symbol
    ) : WaypointSymbolListItem()
}
