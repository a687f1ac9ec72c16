package ui.compose.saved.activities

/**
 * Updates [ChartDetailsViewModel.visibleRangeFlow] with the freshly computed visible entries.
 */
internal class VisibleRangeCollector(private val model: ChartDetailsViewModel) :
    kotlinx.coroutines.flow.FlowCollector<List<ChartEntry>> {
    override suspend fun emit(value: List<ChartEntry>) {
        this.onVisibleRangeListChanged(value)
    }

    /**
     * Emits the list even when it is empty, so observers also see ranges with no entries.
     */
    private suspend fun onVisibleRangeListChanged(list: List<ChartEntry>) {
        this.model.visibleRangeFlow.emit(list)
    }
}
