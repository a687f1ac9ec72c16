package ui.compose.saved.waypoint

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.garmin.explore.assets.Symbol
import ui.waypoint.symbol.WaypointSymbolCategory
import util.SingleUseValue

private suspend fun scrollToCategory(
    clickedCategory: SingleUseValue<WaypointSymbolCategory>,
    lazyGridState: LazyGridState,
    recentSymbols: List<Symbol>
) {
    // When take() yields null, no scroll happens; the index comes from getStartIndex with
    // recentSymbols.
    clickedCategory.take()?.let {
        lazyGridState.animateScrollToItem(it.getStartIndex(recentSymbols))
    }
}
