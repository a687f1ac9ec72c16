package rf

import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * A distance; metres are its base unit, so the conversions to and from metres keep the value.
 */
@JvmInline
value class Distance(val meters: Double) {
    operator fun plus(other: Distance): Distance = Distance(meters + other.meters)

    fun roundToLong(): Long = meters.roundToLong()

    fun toKilometers(): Double = meters / 1000

    fun isPositive(): Boolean = meters > 0

    fun isZero(): Boolean = meters == 0.0

    fun isNegative(): Boolean = meters < 0

    fun abs(): Distance = Distance(kotlin.math.abs(meters))

    companion object {
        fun of(meters: Double): Distance = Distance(meters)

        fun m(meters: Double): Distance = Distance(meters)

        fun meters(distance: Distance): Double = distance.meters

        fun fromMeters(meters: Double): Double = meters

        fun toMeters(value: Double): Double = value

        /** Equal within a millionth of a metre. */
        fun isEqual(a: Distance, b: Distance): Boolean = abs(a.meters - b.meters) < 1e-6
    }
}

val Double.meters: Distance get() = Distance(this)

val Float.meters: Distance get() = Distance(toDouble())
