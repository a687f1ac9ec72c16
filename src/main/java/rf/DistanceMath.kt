package rf

import kotlin.math.abs

/** Distances as plain numbers of meters, the base unit of [Distance]. */
object DistanceMath {

    fun of(meters: Double): Double = meters

    /** Equal within a millionth of a meter, as [Distance.isEqual]. */
    fun isEqual(a: Double, b: Double): Boolean = abs(a - b) < 1e-6
}
