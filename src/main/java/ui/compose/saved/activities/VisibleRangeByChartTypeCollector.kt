package ui.compose.saved.activities

/**
 * Passes each non-null visible range to the view-model's visible range handler.
 */
internal class VisibleRangeByChartTypeCollector(private val model: ChartDetailsViewModel) :
    kotlinx.coroutines.flow.FlowCollector<ChartVisibleRange?> {
    override suspend fun emit(value: ChartVisibleRange?) {
        this.onVisibleRangeChanged(value)
    }

    /**
     * Updates the visible range handler with the new [visibleRange] when
     * it is non-null.
     */
    private suspend fun onVisibleRangeChanged(visibleRange: ChartVisibleRange?) {
        // A null range leaves the handler's current range in place instead of resetting it.
        if (visibleRange != null) {
            this.model.visibleRangeHandler.updateVisibleRange(visibleRange)
        }
    }
}
