package ui.compose.saved.waypoint

import kotlin.jvm.functions.Function1

/**
 * Every event goes to the view model unchanged; nothing is filtered or mapped here.
 */
internal class WaypointDetailsClickHandler(private val viewModel: WaypointDetailsViewModel) : Function1<WaypointEvent, Unit> {
    override fun invoke(event: WaypointEvent) {
        viewModel.emitClick(event)
    }
}
