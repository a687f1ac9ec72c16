package ui.navigationv2.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filter flow that passes only false values on. True values are dropped.
 */
class BottomSheetExpandedFilterFlow(
    private val upstream: Flow<Boolean>
) : Flow<Boolean> {
    /**
     * Each collect starts a new upstream collection through a fresh filtering collector.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            BottomSheetExpandedFilterCollector(collector)
        )
    }
}
