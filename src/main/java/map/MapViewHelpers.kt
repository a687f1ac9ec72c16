/*
 * Static helpers for Java callers: one reads a host's map view configuration, and the other wraps
 * a TileSource in a new MapProjectionController on each call.
 */
package map

import com.garmin.mapengine.MapProjectionController
import geomath.TileSource
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider

abstract class MapViewHelpers {
    companion object {
        @JvmStatic
        fun configurationOf(mapViewHost: MapViewConfigurationProvider): MapViewConfiguration =
                mapViewHost.mapViewConfiguration

        @JvmStatic
        fun projectionOf(mapProjectionFactory: TileSource): MapProjectionController =
                MapProjectionController(mapProjectionFactory)
    }
}
