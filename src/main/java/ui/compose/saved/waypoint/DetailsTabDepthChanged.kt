package ui.compose.saved.waypoint

private class DetailsTabDepthChanged(
    private val viewModel: EditWaypointViewModel
) : (String) -> Unit {
    override fun invoke(newDepthString: String) {
        // Depth text is stored as the description; a depth that reads as a number clears the elevation text.
        viewModel.setWaypointDescription(newDepthString)
        if (newDepthString.toDoubleOrNull() != null) {
            viewModel.setWaypointElevation(null)
        }
    }
}
