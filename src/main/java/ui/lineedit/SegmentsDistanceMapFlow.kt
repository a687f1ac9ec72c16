package ui.lineedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow that maps each line edit state to its formatted total segments distance. */
internal class SegmentsDistanceMapFlow(
    private val upstream: Flow<LineEditState>,
    private val viewModel: LineEditSharedViewModel
) : Flow<String> {

    /**
     * The view model goes to each collector, so the formatter is looked up per emitted state.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(SegmentsDistanceMapCollector(collector, viewModel))
    }
}

internal fun Flow<LineEditState>.segmentsDistanceMap(viewModel: LineEditSharedViewModel): Flow<String> = SegmentsDistanceMapFlow(this, viewModel)
