package ui.compose.saved.waypoint

internal class DetailsTabDepthChanged(
    private val viewModel: EditWaypointViewModel
) : (String) -> Unit {
    override fun invoke(newDepthString: String) {
        // Depth text is stored as the draft's depth; a depth that reads as a number clears the elevation text, which would win on save.
        viewModel.setWaypointDescription(newDepthString)
        if (newDepthString.toDoubleOrNull() != null) {
            viewModel.setWaypointElevation(null)
        }
    }
}
