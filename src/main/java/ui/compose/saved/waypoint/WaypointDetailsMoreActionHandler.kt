/*
 * Turns a saved-tab more-menu choice into a waypoint event for the view model, and ignores any
 * action it does not handle. Share and edit-coordinates events take their data from the ui state.
 */
package ui.compose.saved.waypoint

import geomath.GeoPointConverter
import ui.compose.saved.SavedTabMoreAction

internal class WaypointDetailsMoreActionHandler(
    private val viewModel: WaypointDetailsViewModel,
    private val uiState: WaypointDetailsUiState
) : (SavedTabMoreAction) -> Unit {
    override fun invoke(action: SavedTabMoreAction) {
        // The ui state is fixed at construction, so events carry the uuid, name and center point
        // from when this handler was built.
        when (action) {
            SavedTabMoreAction.SHARE -> {
                viewModel.emitClick(WaypointEvent.Share(uiState.uuid, uiState.name))
            }
            SavedTabMoreAction.EDIT_COORDINATES -> {
                viewModel.emitClick(WaypointEvent.EditCoordinates(GeoPointConverter.toParcelable(uiState.centerPoint)))
            }
            SavedTabMoreAction.DELETE -> {
                viewModel.emitClick(WaypointEvent.Delete)
            }
            else -> Unit
        }
    }
}
