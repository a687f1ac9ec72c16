package rounding

import kotlin.math.roundToLong

/** Rounds to the nearest whole number, halves up (as [Math.round]). */
object FloatRounding {

    fun round(value: Double): Int = value.roundToLong().toInt()

    fun roundToInt(value: Double): Int = round(value)
}
