package ui.map

import map.MapType

/**
 * Copies the state with only defaultMapType replaced; other fields keep their values.
 */
internal class DefaultMapTypeUpdate(
    private val defaultMapType: MapType
) : (MapAutomaticDownloadGestureListener.State) ->
MapAutomaticDownloadGestureListener.State {

    override fun invoke(state: MapAutomaticDownloadGestureListener.State) =
        state.withDefaultMapType()

    private fun MapAutomaticDownloadGestureListener.State.withDefaultMapType() = copy(
        defaultMapType = this@DefaultMapTypeUpdate.defaultMapType
    )

}
