/*
 * Splits a clamped density into a mantissa and a base-2 exponent on MapViewport, and reads tilt
 * times a power of two back.
 */
package geomath

import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow

val MapViewport.`float`: Float
    get() = (tilt * 2.0.pow(densityDpi)).toFloat()

fun Float.log2(): Double = ln(toDouble()) / ln(2.0)

// Clamps the value to [1, 131072] and stores it as mantissa * 2^exponent.
fun MapViewport.setDensityDpi(value: Float) {
    val maxDpi = 0x20000.toFloat()
    val minDpi = 1f
    val outlierDpi = when {
        value > maxDpi -> maxDpi
        value < minDpi -> minDpi
        else -> value
    }
    // For an input of 10, floor(log2 10) is 3 and tilt is 10 / 8 = 1.25, while an input of 1 or
    // less keeps the exponent at 0.
    val orientation = when {
        outlierDpi > minDpi -> floor(outlierDpi.log2()).toInt()
        else -> 0
    }
    val tilt = outlierDpi.toDouble() / 2.0.pow(orientation.toDouble())

    setOrientation(orientation)
    setTilt(tilt.toFloat())
}
