package ui.compose.saved.waypoint

private class DetailsTabElevationChanged(
    private val viewModel: EditWaypointViewModel
) : (String) -> Unit {
    override fun invoke(newElevationString: String) {
        viewModel.setWaypointElevation(newElevationString)
        // When the new text reads as a number, the depth (description) is cleared.
        if (newElevationString.toDoubleOrNull() != null) {
            viewModel.setWaypointDescription(null)
        }
    }
}
