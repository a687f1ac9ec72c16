package ui.map

import com.garmin.mapengine.ConnectionType

/**
 * The map type that the map type tooltip last named ([MapTypeTooltipUpdate]): the tooltip shows again only for
 * another type.
 */
class MapTypeController {
    var currentMapType: ConnectionType? = null
        private set

    fun updateMapState(mapType: ConnectionType?) {
        currentMapType = mapType
    }
}
