package ui.compose.saved.waypoint

private class DetailsTabDepthChanged(
    private val viewModel: EditWaypointViewModel
) : (String) -> Unit {
    override fun invoke(newDepthString: String) {
        // Depth text is stored as the description; a non-null k_2.m result clears elevation text.
        viewModel.setWaypointDescription(newDepthString)
        if (kotlin.text.k_2.m(newDepthString) != null) {
            viewModel.setWaypointElevationText(null)
        }
    }
}
