package ui.compose.saved.waypoint

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.c_2
import androidx.compose.foundation.lazy.grid.y_2

/**
 * The result depends only on the span scope; no item or index is read.
 */
private object WaypointIconListItemKey : (LazyGridItemSpanScope) -> Any? {
    override fun invoke(scope: LazyGridItemSpanScope): Any? {
        return c_2.a(
                y_2.a(scope.a())
        )
    }
}
