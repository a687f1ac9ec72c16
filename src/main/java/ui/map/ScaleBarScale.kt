/*
 * Immutable value holding two distances and the unit used to display them. Equality, hashing and
 * toString cover all three fields; the toMeters extension in ScaleBarScaleKt divides
 * friendlyDistance by actualDistance.
 */
package ui.map

import rf.Distance
import ui.stringformat.DisplayLengthUnit

class ScaleBarScale(
    val friendlyDistance: Distance,
    val actualDistance : Distance,
    val displayLengthUnit: DisplayLengthUnit
) {
    /**
     * Compares friendlyDistance, actualDistance and displayLengthUnit in turn, and returns false
     * at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScaleBarScale) return false

        if (this.friendlyDistance != other.friendlyDistance) return false
        if (this.actualDistance != other.actualDistance) return false
        if (this.displayLengthUnit != other.displayLengthUnit) return false

        return true
    }

    /**
     * Combines the same three fields with the 31 multiplier, so scales that equals treats as equal
     * always hash equally.
     */
    override fun hashCode(): Int {
        var result = friendlyDistance.hashCode()
        result = 31 * result + actualDistance.hashCode()
        result = 31 * result + displayLengthUnit.hashCode()
        return result
    }

        override fun toString(): String {
            return "ScaleBarScale(friendlyDistance=${this.friendlyDistance}, actualDistance=${this.actualDistance}, displayLengthUnit=$displayLengthUnit)"
        }
}
