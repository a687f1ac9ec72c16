package rf

/**
 * A speed; metres per second are its base unit.
 */
@JvmInline
value class Speed(val metersPerSecond: Double) : Comparable<Speed> {
    override fun compareTo(other: Speed): Int = metersPerSecond.compareTo(other.metersPerSecond)
}
