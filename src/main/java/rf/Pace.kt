package rf

/**
 * A pace, the reciprocal of a speed; seconds per metre are its base unit.
 */
@JvmInline
value class Pace(val secondsPerMeter: Double)
