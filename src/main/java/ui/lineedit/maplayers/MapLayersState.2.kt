package ui.lineedit.maplayers

import map.MapType

/**
 * By default no map type is selected and the list is empty.
 */
data class MapLayersState(
    val selectedMapType: MapType? = null,
    val mapLayersData: List<MapLayerData> = emptyList()
)
