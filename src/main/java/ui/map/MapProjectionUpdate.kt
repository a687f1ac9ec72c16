package ui.map

import geomath.MapViewport

/**
 * Copies the state with mapProjection replaced by the given viewport; other fields keep their
 * values.
 */
internal class MapProjectionUpdate(
    private val mapProjection: MapViewport
) : (MapAutomaticDownloadGestureListener.State) ->
MapAutomaticDownloadGestureListener.State {

    override fun invoke(state: MapAutomaticDownloadGestureListener.State) = state.withMapProjection()

    private fun MapAutomaticDownloadGestureListener.State.withMapProjection() = copy(
        mapProjection = this@MapProjectionUpdate.mapProjection
    )

}
