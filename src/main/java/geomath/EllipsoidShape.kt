/*
 * Builds an Ellipsoid from the semi-major axis and the squared eccentricity 2f − f², where f =
 * 1/inverseFlattening.
 */
package geomath

fun GeoDatumStandardEllipsoid.toShape(): Ellipsoid =
    Ellipsoid(semiMajorAxis, inverseFlattening.toDouble().let { 1.0 / it }.let { f ->
        2 * f - f * f
    })
