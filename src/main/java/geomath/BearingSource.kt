/*
 * Builds CompassHeading values from a heading and an optional source angle. heading() returns null
 * without a source, while course() always returns a heading whose reference angle is null when the
 * source is.
 */
package geomath

import rf.Angle

class BearingSource(private val source: Angle?) {
    fun heading(heading: Angle, reference: CompassReference = CompassReference.Heading): CompassHeading? {
        return source?.run {
            CompassHeading(Angle.difference(heading, source), heading, reference)
        }
    }

    fun course(heading: Angle, reference: CompassReference = CompassReference.Course): CompassHeading {
        val bearingTru = source?.run {
            Angle.sum(heading, source)
        }

        return CompassHeading(heading, bearingTru, reference)
    }
}
