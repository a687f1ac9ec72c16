/*
 * Sends each emitted badge count to the fragment's tab title at a fixed position and type; a null
 * count is passed through unchanged.
 */
package ui.onlinefind

import kotlinx.coroutines.flow.FlowCollector

internal class TabBadgeCollector(
    private val fragment: OnlineFindSearchFragment,
    private val position: Int,
    private val type: TabType
) : FlowCollector<Int?> {

    override suspend fun emit(tabBadge: Int?) =
        fragment.updateTabTitle(
            index = position,
            type = type,
            itemsCount = tabBadge
        )
}
