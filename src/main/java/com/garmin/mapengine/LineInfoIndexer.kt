package com.garmin.mapengine

/**
 * Pure indexer that builds an id → MapLineInfo map from a list.
 * Deterministic and side-effect-free.
 */
object LineInfoIndexer {
    /**
     * Empty input gives an empty map. For duplicate lineIds, the last entry wins.
     */
    fun indexById(
        infos: List<MapLineInfo>
    ): Map<Int, MapLineInfo> = infos.associateBy { it.lineId }
}
