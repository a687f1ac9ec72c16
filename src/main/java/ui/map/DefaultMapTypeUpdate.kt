/*
 * A state transform that copies MapAutomaticDownloadGestureListenerState with only defaultMapType
 * replaced, keeping every other field unchanged.
 */
package ui.map

import map.MapType

internal class DefaultMapTypeUpdate(
    private val defaultMapType: MapType
) : (MapAutomaticDownloadGestureListenerState) ->
MapAutomaticDownloadGestureListenerState {

    override fun invoke(state: MapAutomaticDownloadGestureListenerState) =
        state.withDefaultMapType()

    /**
     * The qualified this is needed because the receiver state's own defaultMapType would otherwise
     * shadow this field.
     */
    private fun MapAutomaticDownloadGestureListenerState.withDefaultMapType() = copy(
        defaultMapType = this@DefaultMapTypeUpdate.defaultMapType
    )

}
