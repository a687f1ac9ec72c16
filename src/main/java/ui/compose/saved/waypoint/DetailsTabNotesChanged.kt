/*
 * Hands every notes text, as typed, to viewModel.setWaypointNotes without checks.
 */
package ui.compose.saved.waypoint

private class DetailsTabNotesChanged(
    private val viewModel: EditWaypointViewModel
) : (String) -> Unit {
    override fun invoke(newNotesString: String) {
        viewModel.setWaypointNotes(newNotesString)
    }
}
