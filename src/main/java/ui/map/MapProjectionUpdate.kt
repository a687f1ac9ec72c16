/*
 * A state transform that copies MapAutomaticDownloadGestureListenerState with mapProjection
 * replaced by the captured viewport, keeping everything else unchanged.
 */
package ui.map

import geomath.MapViewport

internal class MapProjectionUpdate(
    private val mapProjection: MapViewport
) : (MapAutomaticDownloadGestureListenerState) ->
MapAutomaticDownloadGestureListenerState {

    override fun invoke(state: MapAutomaticDownloadGestureListenerState) = state.withMapProjection()

    private fun MapAutomaticDownloadGestureListenerState.withMapProjection() = copy(
        mapProjection = this@MapProjectionUpdate.mapProjection
    )

}
