package map

/**
 * Holds the current maps alongside those added and removed. Sets drop duplicate entries.
 */
data class MapsListChanged(
        val currentMaps: Set<Map>,
        val added: Set<Map>,
        val removed: Set<Map>,
)
