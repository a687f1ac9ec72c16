/*
 * Forwards only true values to the wrapped collector, so downstream sees nothing while the value
 * is false.
 */
package ui.navigationv2.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class WaitForBottomSheetCollapsedCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            collector.emit(value)
        }
    }
}
