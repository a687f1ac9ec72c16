package map

import com.garmin.mapengine.ConnectionType

/**
 * Holds the current map connection types alongside those added and removed. Sets drop duplicate entries.
 */
data class MapsListChanged(
        val currentMaps: Set<ConnectionType>,
        val added: Set<ConnectionType>,
        val removed: Set<ConnectionType>,
)
