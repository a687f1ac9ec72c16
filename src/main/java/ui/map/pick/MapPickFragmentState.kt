/*
 * Holds the coordinate and item list that are rendered together.
 */
package ui.map.pick

import geomath.GeoPoint2d

data class MapPickFragmentState(
    val coordinate: GeoPoint2d?,
    val list: List<MapPickItem>
)
