package ui.compose.saved.collections.rules

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object SpanFullRow1 : Function1<LazyGridItemSpanScope, GridItemSpan> {
    override fun invoke(item: LazyGridItemSpanScope): GridItemSpan {
        // Every item gets the scope's maxLineSpan, whatever the item.
        return GridItemSpan(item.maxLineSpan)
    }
}
