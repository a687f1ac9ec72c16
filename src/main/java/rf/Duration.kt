package rf

/**
 * A length of time; seconds are its base unit.
 */
@JvmInline
value class Duration(val seconds: Double) {
    operator fun minus(other: Duration): Duration = Duration(seconds - other.seconds)
}
