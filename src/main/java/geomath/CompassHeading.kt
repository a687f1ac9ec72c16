/*
 * Holds an angle, an optional reference angle and a CompassReference. Equality and hashing use all
 * three fields, and a null reference hashes as 0, so equal instances hash alike.
 */
package geomath

import rf.Angle

class CompassHeading(val angle: Angle, val bearingRef: Angle?, val reference: CompassReference) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CompassHeading) return false

        if (angle != other.angle) return false
        if (bearingRef != other.bearingRef) return false
        if (reference != other.reference) return false

        return true
    }

    override fun hashCode(): Int {
        var result = angle.hashCode()
        result = 31 * result + (bearingRef?.hashCode() ?: 0)
        result = 31 * result + reference.hashCode()
        return result
    }

    /**
     * Prints the angle in degrees with a T suffix, then the reference angle with an M suffix, then
     * the reference kind in parentheses.
     */
    override fun toString(): String {
        return AngleFormatter.formatDegrees(angle.radians) + "T " +
                bearingRef?.run { AngleFormatter.formatDegrees(radians) } + "M " +
                "($reference)"
    }
}
