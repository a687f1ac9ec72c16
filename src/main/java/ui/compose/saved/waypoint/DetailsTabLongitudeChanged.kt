/*
 * Passes each longitude text unchanged and unparsed to the view model's setWaypointLongitudeText.
 */
package ui.compose.saved.waypoint

private class DetailsTabLongitudeChanged(
    private val viewModel: EditWaypointViewModel
) : (String) -> Unit {
    override fun invoke(newLongitudeString: String) {
        viewModel.setWaypointLongitudeText(newLongitudeString)
    }
}
