package geomath

import kotlin.math.sqrt

/** An ellipsoid of revolution given by its semi-major axis (metres) and first eccentricity squared. */
class Ellipsoid(val semiMajorAxis: Double, val eccentricitySquared: Double) {
    /** 1 / f, where f = 1 − √(1 − e²). */
    val inverseFlattening: Double
        get() = 1.0 / (1.0 - sqrt(1.0 - eccentricitySquared))
}
