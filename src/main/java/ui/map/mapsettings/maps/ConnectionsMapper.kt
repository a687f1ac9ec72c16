/*
 * Converts engine connection types to map types through toMapTypes and can be called directly as a
 * function.
 */
package ui.map.mapsettings.maps

import app.mapdownload.toMapTypes
import com.garmin.mapengine.ConnectionType
import map.MapType

internal class ConnectionsMapper {
    operator fun invoke(connections: List<ConnectionType>): List<MapType> = connections.toMapTypes()
}
