package measure

/**
 * A length, held in meters.
 */
data class Length(val meters: Double)
