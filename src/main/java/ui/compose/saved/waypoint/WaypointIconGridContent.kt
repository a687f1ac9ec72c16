package ui.compose.saved.waypoint

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.items
import com.garmin.explore.assets.Symbol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.waypoint.symbol.WaypointSymbolCategory
import util.SingleUseValue

/**
 * Grid content for the waypoint icon picker: a full-width header per category followed by
 * that category's symbols. The recent category is skipped while there are no recent symbols.
 */
internal fun WaypointIconGridContent(
    coroutineScope: CoroutineScope,
    recentSymbols: List<Symbol>,
    clickedCategory: SingleUseValue<WaypointSymbolCategory>,
    lazyGridState: LazyGridState,
    viewModel: EditWaypointViewModel,
): LazyGridScope.() -> Unit = {
    coroutineScope.launch {
        // Launched again every time the grid content is rebuilt, because it sits inside the
        // content lambda.
        CategoryScrollEffect(clickedCategory, lazyGridState, recentSymbols)
    }
    WaypointSymbolCategory.entries.forEach category@{ category ->
        if (category == WaypointSymbolCategory.RECENT && recentSymbols.isEmpty()) {
            // Skipping here also drops the header, so no empty section shows.
            return@category
        }
        // Each category adds at most one header, so the category is a unique key; maxLineSpan
        // stretches the header across the whole row.
        item(
            key = category,
            span = { GridItemSpan(maxLineSpan) },
        ) {
            WaypointCategoryHeader(category)
        }
        val symbols = symbolsForCategory(category, recentSymbols)
        items(symbols) { symbol ->
            SymbolItemContent(symbol, viewModel)
        }
    }
}
