/*
 * Bundles the selected map type with its layer rows; both are null until loaded.
 */
package ui.lineedit.maplayers

import map.MapType

data class MapLayersState(
    val selectedMapType: MapType? = null,
    val mapLayersData: List<MapLayerData>? = null
)
