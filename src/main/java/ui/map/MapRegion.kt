/*
 * Pairs a geographic rectangle with an integer zoom; equality and hashing cover both fields.
 */
package ui.map

import geomath.GeoRect2

data class MapRegion(val geoRect: GeoRect2, val zoom: Int)
