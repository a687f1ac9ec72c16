/*
 * Projects each line edit state onto its error banner states; collecting subscribes upstream with
 * a collector that forwards that field, one emission per state.
 */
package ui.lineedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each state to its error banner states.
 */
class ErrorBannerStateMap(
    private val upstream: Flow<LineEditState>,
) : Flow<ErrorBannerStates> {
    override suspend fun collect(collector: FlowCollector<ErrorBannerStates>) =
        upstream.collect(Collector(collector))

    private class Collector(private val downstream: FlowCollector<ErrorBannerStates>) : FlowCollector<LineEditState> {
        override suspend fun emit(value: LineEditState) {
            // Equal consecutive values are still emitted, since nothing here removes duplicates.
            downstream.emit(value.errorBannerState)
        }
    }
}

internal fun Flow<LineEditState>.errorBannerMap(): Flow<ErrorBannerStates> = ErrorBannerStateMap(this)
