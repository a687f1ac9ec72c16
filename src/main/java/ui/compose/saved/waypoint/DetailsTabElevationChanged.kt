package ui.compose.saved.waypoint

private class DetailsTabElevationChanged(
    private val viewModel: EditWaypointViewModel
) : (String) -> Unit {
    override fun invoke(newElevationString: String) {
        viewModel.setWaypointElevationText(newElevationString)
        // When k_2.m gives non-null for the new text, the description is cleared.
        if (kotlin.text.k_2.m(newElevationString) != null) {
            viewModel.setWaypointDescription(null)
        }
    }
}
