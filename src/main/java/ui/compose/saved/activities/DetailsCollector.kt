/*
 * Stores each ui state it receives into the view-model's uiState value, so the latest emission
 * replaces the previous one.
 */
package ui.compose.saved.activities

internal class DetailsCollector(private val model: ChartDetailsViewModel) :
    kotlinx.coroutines.flow.FlowCollector<ChartDetailsUiState> {
    override suspend fun emit(value: ChartDetailsUiState) {
        this.onDetailsLoaded(value)
    }

    private suspend fun onDetailsLoaded(details: ChartDetailsUiState) {
        this.model.uiState.value = details
    }
}
