/*
 * Maps saved-tab menu actions onto the view model: DELETE sends ChartDetailsAction.Delete, and
 * every other action is ignored.
 */
package ui.compose.saved.activities

import ui.compose.saved.SavedTabMoreAction

class ActivitySummaryMoreActionHandler(
    private val viewModel: ActivitySummaryViewModel
) : (SavedTabMoreAction) -> Unit {
    override fun invoke(action: SavedTabMoreAction) {
        when (action) {
            SavedTabMoreAction.DELETE -> viewModel.onClick(ChartDetailsAction.Delete)
            else -> {}
        }
    }
}
