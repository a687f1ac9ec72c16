/*
 * Passes every waypoint event it receives unchanged to the view model's emitClick.
 */
package ui.compose.saved.waypoint


internal class WaypointDetailsClickHandler(private val viewModel: WaypointDetailsViewModel) : (WaypointEvent) -> Unit {
    override fun invoke(event: WaypointEvent) {
        viewModel.emitClick(event)
    }
}
