/*
 * A state transform that copies MapAutomaticDownloadGestureListenerState with
 * mapAutomaticDownloadStartOption replaced by the captured start option, keeping every other field
 * unchanged.
 */
package ui.map

import map.automatic.MapAutomaticDownloadStartOption

internal class StartOptionUpdate(
    private val startOption: MapAutomaticDownloadStartOption
) : (MapAutomaticDownloadGestureListenerState) ->
MapAutomaticDownloadGestureListenerState {

    override fun invoke(state: MapAutomaticDownloadGestureListenerState) = state.withStartOption()

    /**
     * The qualified reference reads this class's startOption rather than anything on the receiver
     * state.
     */
    private fun MapAutomaticDownloadGestureListenerState.withStartOption() = copy(
        mapAutomaticDownloadStartOption = this@StartOptionUpdate.startOption
    )

}
