package ui.map

import map.automatic.MapAutomaticDownloadStartOption

/**
 * State transform that copies the state with startOption replaced and all other fields unchanged.
 */
internal class StartOptionUpdate(
    private val startOption: MapAutomaticDownloadStartOption
) : (MapAutomaticDownloadGestureListener.State) ->
MapAutomaticDownloadGestureListener.State {

    override fun invoke(state: MapAutomaticDownloadGestureListener.State) = state.withStartOption()

    private fun MapAutomaticDownloadGestureListener.State.withStartOption() = copy(
        startOption = this@StartOptionUpdate.startOption
    )

}
