/*
 * A rect given by a north-west and a south-east corner. The package helpers treat a left longitude
 * greater than the right as a rect wrapping across ±180. The Copy properties refer to the same
 * objects as topLeft and bottomRight, and equality and hashing use both corners. coordinateSystem
 * throws IllegalStateException when the corners' systems differ.
 */
package geomath

class GeoRect2(val topLeft: GeoPoint2d, val bottomRight: GeoPoint2d) {
    companion object Factory {
        fun create(nw: GeoPoint2d, se: GeoPoint2d): GeoRect2 {
            return GeoRect2(nw, se)
        }
    }
    val topLeftCopy: GeoPoint2d = topLeft
    val bottomRightCopy: GeoPoint2d = bottomRight

    /**
     * Creates a rect using geocoordinates.
     */
    constructor(topLat: Double, leftLng: Double,
                bottomLat: Double, rightLng: Double,
                system: GeoCoordinateSystem)
            : this( GeoPoint2d(topLat, leftLng, system),
        GeoPoint2d(bottomLat, rightLng, system))

    val coordinateSystem: GeoCoordinateSystem get() {
        check(topLeftCopy.coordinateSystem == bottomRightCopy.coordinateSystem,
            { "Inconsistent coordinate system" })
        return topLeftCopy.coordinateSystem
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            else -> when (other) {
                !is GeoRect2 -> false
                else -> when {
                    this.topLeft != other.topLeft -> false
                    this.bottomRight != other.bottomRight -> false
                    else -> true
                }
            }
        }
    }

    override fun hashCode(): Int {
        // Corner order matters, so swapping the two corners changes the hash.
        return 31 * topLeft.hashCode() + bottomRight.hashCode()
    }

    override fun toString(): String {
        return "GeoRect(topLeft=$topLeft, bottomRight=$bottomRight)"
    }
}
