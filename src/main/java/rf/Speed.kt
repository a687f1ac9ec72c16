package rf

import kotlin.math.abs

/**
 * A speed; metres per second are its base unit.
 */
@JvmInline
value class Speed(val metersPerSecond: Double) : Comparable<Speed> {
    override fun compareTo(other: Speed): Int = metersPerSecond.compareTo(other.metersPerSecond)

    companion object {
        /** Equal within a millionth of a metre per second, as [Distance.isEqual]. */
        fun isEqual(a: Speed, b: Speed): Boolean = abs(a.metersPerSecond - b.metersPerSecond) < 1e-6
    }
}

/** This distance covered each second. */
val Distance.perSecond: Speed get() = Speed(meters)
