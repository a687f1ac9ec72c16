/*
 * Immutable value holding an angle together with the compass reference and bearing reference it is
 * expressed in. Equality, hashing and text output all cover the same three fields, so two bearings
 * with equal angles but different references are unequal.
 */
package ui.map

import geomath.CompassReference
import rf.Angle
import ui.settings.units.BearingReference

class BearingInfo(
    val angle: Angle,
    val compassReference: CompassReference,
    val bearingReference: BearingReference
) {
    /**
     * Compares field by field and stops at the first mismatch; an instance is equal to itself
     * before any field is checked.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BearingInfo) return false

        if (this.angle != other.angle) return false
        if (this.compassReference != other.compassReference) return false
        if (this.bearingReference != other.bearingReference) return false

        return true
    }

    /**
     * Folds the three field hashes with the usual 31 multiplier, so instances that are equal here
     * also hash equally.
     */
    override fun hashCode(): Int {
        var result = angle.hashCode()
        result = 31 * result + compassReference.hashCode()
        result = 31 * result + bearingReference.hashCode()
        return result
    }

    override fun toString(): String {
        return "BearingInfo(angle=${this.angle}, compassReference=$compassReference, bearingReference=$bearingReference)"
    }
}
