package ui.navigationv2.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Lets only true values through, to wait for the bottom sheet to be collapsed.
 */
class WaitForBottomSheetCollapsedFilter(
    private val source: Flow<Boolean>
) : Flow<Boolean> {
    /**
     * Every true value passes, not just the first, and false values are dropped.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(WaitForBottomSheetCollapsedCollector(collector))
    }
}
