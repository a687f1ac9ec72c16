/*
 * Adapts a three-argument span function to the two-argument form a lazy grid asks for. It looks up
 * the device at the given index and passes it along.
 */
package ui.compose.saved.collections.rules

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemsIndexedSpan(
    private val span: (LazyGridItemSpanScope, Int, DeviceRuleState) -> GridItemSpan,
    private val items: List<DeviceRuleState>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(spanScope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(spanScope, index, items[index])
    }
}
