package ui.lineedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow that passes on only the line edit states that have an operation state. */
internal class SegmentsDistanceFilterFlow(
    private val upstream: Flow<LineEditState>
) : Flow<LineEditState> {

    /**
     * Each collect call wraps the new collector; filtering runs in the collecting coroutine.
     */
    override suspend fun collect(collector: FlowCollector<LineEditState>) {
        upstream.collect(SegmentsDistanceFilterCollector(collector))
    }
}

internal fun Flow<LineEditState>.segmentsDistanceFilter(): Flow<LineEditState> = SegmentsDistanceFilterFlow(this)
