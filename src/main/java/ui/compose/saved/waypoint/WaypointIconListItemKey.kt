package ui.compose.saved.waypoint

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.GridItemSpan

/**
 * The result, a full-row span, depends only on the span scope; no item or index is read.
 */
private object WaypointIconListItemKey : (LazyGridItemSpanScope) -> Any? {
    override fun invoke(scope: LazyGridItemSpanScope): Any? {
        return GridItemSpan(scope.maxLineSpan)
    }
}
