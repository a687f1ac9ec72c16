/*
 * Bundles the optional line points and optional mbr that are passed into an elevation profile
 * update.
 */
package app.chart

import geomath.GeoRect2
import ui.collection.LibraryLinePoints

data class ElevationProfileModel(
    val linePoints: LibraryLinePoints?,
    val mbr: GeoRect2?
)
