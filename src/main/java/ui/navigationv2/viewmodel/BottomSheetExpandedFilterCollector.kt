package ui.navigationv2.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Filter collector that passes only false values on. True values are dropped.
 */
class BottomSheetExpandedFilterCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // Only false reaches downstream, so a run of trues emits nothing.
        if (!value) {
            downstream.emit(value)
        }
    }
}
