package units

/**
 * A plane angle in radians.
 */
data class Angle(val radians: Double)
