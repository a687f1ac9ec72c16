/*
 * Picks a grid span for each paired device from its index alone.
 */
package ui.compose.saved.collections.rules

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import util.shouldSpanLastItem

internal class SpanForItem(
    private val pairedDevicesList: List<DeviceRuleState>
) : Function3<LazyGridItemSpanScope, Int, DeviceRuleState, GridItemSpan> {
    override fun invoke(
        itemsIndexed: LazyGridItemSpanScope,
        index: Int,
        param: DeviceRuleState
    ): GridItemSpan {

        // With three devices lastIndex is 2, so only index 2 can fill the row. An empty list has
        // lastIndex -1 and matches no index.
        return if (shouldSpanLastItem(pairedDevicesList) && index == pairedDevicesList.lastIndex) {
            GridItemSpan(itemsIndexed.maxLineSpan)
        } else {
            GridItemSpan(1)
        }
    }
}
