package com.garmin.chart.elevation

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow

/**
 * Round numbers for the labels of a chart axis: the step a bound is rounded to, and a label
 * interval of 1, 2 or 5 times a power of ten.
 */
object ChartScale {

    /** The step a bound of this magnitude is rounded to: a tenth of its power of ten, at least 10. */
    fun getSubdivisionCount(value: Float): Float =
        max(10f, 10f.pow(floor(log10(value))) / 10f)

    fun floorToMultiple(value: Float, multiple: Float): Float = floor(value / multiple) * multiple

    fun ceilToMultiple(value: Float, multiple: Float): Float = ceil(value / multiple) * multiple

    /**
     * The smallest interval of 1, 2, 5 or 10 times a power of ten that spans [range] with
     * [ticks] labels (both ends included); 0 for an empty range.
     */
    fun computeNiceStep(range: Float, ticks: Int): Float {
        if (range <= 0f) return 0f
        val raw = range / (ticks - 1)
        val magnitude = 10f.pow(floor(log10(raw)))
        val normalized = raw / magnitude
        val nice = when {
            normalized <= 1f -> 1f
            normalized <= 2f -> 2f
            normalized <= 5f -> 5f
            else -> 10f
        }
        return nice * magnitude
    }
}
