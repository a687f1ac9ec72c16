/*
 * Wraps each emitted map viewport in a MapProjectionUpdate and applies it to the listener's state,
 * so the state follows the latest projection.
 */
package ui.map

import geomath.MapViewport
import kotlinx.coroutines.flow.FlowCollector
import util.updateValue

class MapProjectionCollector(
    private val listener: MapAutomaticDownloadGestureListener
) : FlowCollector<MapViewport> {

    override suspend fun emit(value: MapViewport) {
        onMapProjectionChanged(value)
    }

    private suspend fun onMapProjectionChanged(mapProjection: MapViewport) {
        // The viewport is stored as the state's mapProjection field.
        val mapProjectionUpdate = MapProjectionUpdate(mapProjection)

        listener.state.updateValue(mapProjectionUpdate)
    }

}
