package geomath

/**
 * The quadrant (0 to 3, a quarter turn each) that a map rotation falls into.
 */
object Quadrant {
    @JvmStatic
    fun fromDegrees(degrees: Double): Int = QuadrantCalculator.INSTANCE.getQuadrant(Math.toRadians(degrees))
}
