/*
 * Holds navigation readings toward a destination. Every field is nullable and defaults to null, so
 * callers set only the values they know.
 */
package navigation

import geomath.CompassHeading

data class NavigationData(
    val distanceToDest: Int? = null,
    val timeToDest: Int? = null,
    val bearing: Int? = null,
    val movingAvg: Float? = null,
    val speed: Float? = null,
    val movingTime: Int? = null,
    val compassBearing: CompassHeading? = null,
    val elevation: Double? = null,
    val offCourse: Boolean? = null,
    val offCourseDistance: Float? = null
)
