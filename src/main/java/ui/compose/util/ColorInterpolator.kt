package ui.compose.util

import androidx.compose.ui.graphics.Color

/**
 * Color blending and linear ramp helpers: the Kotlin source of the compiled ColorInterpolator.java
 * beside it, whose Color calls Java can't name.
 */
object ColorInterpolator {

    /** Blends start and end with a fixed weight: d weights start and 1 - d weights end. */
    fun lerp(start: Color, end: Color, d: Float): Color = blend(start, end, d, 1 - d)

    /** Blends start and end with the two weights, which scale each of the three components. */
    fun blend(start: Color, end: Color, startWeight: Float, endWeight: Float): Color = Color(
        start.red * startWeight + end.red * endWeight,
        start.green * startWeight + end.green * endWeight,
        start.blue * startWeight + end.blue * endWeight,
    )

    /** Max below the threshold, else rising linearly from 0 at the threshold to 1 at value 1. */
    fun rampUp(max: Float, value: Float, threshold: Float = 0.59f): Float =
        if (value < threshold) max else (value - threshold) / (1 - threshold)

    /** Max below the threshold, else falling linearly from max at the threshold to 0 at value 1. */
    fun rampDown(max: Float, value: Float, threshold: Float = 0.75f): Float =
        if (value < threshold) max else max - (value - threshold) * max / (1 - threshold)

    /** A blend of 30% source and 70% overlay, then the overlay color twice. */
    fun createGradient(sourceColor: Color, overlayGradientSourceColor: Color): List<Color> = listOf(
        lerp(sourceColor, overlayGradientSourceColor, 0.3f),
        overlayGradientSourceColor,
        overlayGradientSourceColor,
    )
}
