/*
 * Holds one row of the map layer list, with its selection and snap flags.
 */
package ui.lineedit.maplayers

import map.MapType

data class MapLayerData(
    val mapType: MapType,
    val name: String,
    val isSelected: Boolean,
    val isSnapEnabled: Boolean
)
