/*
 * Predicate that returns true only for points GeoMath reports as valid.
 */
package ui.map

import geomath.GeoMath
import geomath.GeoPoint2d

private object ValidLocationFilter : (GeoPoint2d) -> Boolean {
    @JvmStatic
    private fun isValidLocation(it: GeoPoint2d): Boolean {
        return GeoMath.isValid(it)
    }

    override fun invoke(p1: GeoPoint2d): Boolean =
        isValidLocation(p1)
}
