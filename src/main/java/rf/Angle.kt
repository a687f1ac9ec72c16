package rf

import kotlin.math.PI

/**
 * A plane angle; radians are its base unit.
 */
@JvmInline
value class Angle(val radians: Double) {
    companion object {
        /** Brings an angle in radians into [0, 2π). */
        @JvmStatic
        fun normalize(radians: Double): Double {
            val r = radians % (2 * PI)
            return if (r < 0) r + 2 * PI else r
        }

        fun normalizeRadians(angle: Angle): Double = normalize(angle.radians)

        fun fromBaseValue(radians: Double): Angle = Angle(radians)

        fun sum(a: Angle, b: Angle): Angle = Angle(normalize(a.radians + b.radians))

        fun difference(a: Angle, b: Angle): Angle = Angle(normalize(a.radians - b.radians))
    }
}

val Double.radians: Angle get() = Angle(this)
