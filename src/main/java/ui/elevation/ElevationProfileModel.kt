/*
 * Pairs a line's points with a GeoRect2 named mbr; both may be null.
 */
package ui.elevation

import geomath.GeoRect2
import ui.collection.LibraryLinePoints

data class ElevationProfileModel(
    val linePoints: LibraryLinePoints?,
    val mbr: GeoRect2?,
)
