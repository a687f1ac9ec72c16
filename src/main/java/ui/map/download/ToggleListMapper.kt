/*
 * Flips the list between the expanded and single-type views, based on the view model's state at
 * the moment of the call.
 */
package ui.map.download

@Suppress("NAME_SHADOWING")
class ToggleListMapper(private val viewModel: MapDownloadViewModel) : Function1<MapDownloadEvent.DismissEvent, MapDownloadListResult> {
    override fun invoke(
        it: MapDownloadEvent.DismissEvent
    ): MapDownloadListResult {
        return toggleListResult(
            it
        )
    }

    private fun toggleListResult(it: MapDownloadEvent.DismissEvent): MapDownloadListResult {
        // Any state other than ExpandedTypeView, including no state yet, switches to
        // ExpandedTypeView.
        return MapDownloadListResult.ToggleListResult(
            if (viewModel.stateRelay.value?.listState == MapDownloadListState.ExpandedTypeView) {
                MapDownloadListState.SingleTypeView
            } else {
                MapDownloadListState.ExpandedTypeView
            }
        )
    }
}
