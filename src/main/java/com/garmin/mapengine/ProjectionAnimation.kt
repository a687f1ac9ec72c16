package com.garmin.mapengine

import geomath.MapViewport

/**
 * Time based interpolated animation of map viewports
 * [evaluator] The [ProjectionEvaluator] used to interpolate the [startValue] and [endValue]
 * [startValue] The starting map viewport
 * [endValue] The ending map viewport
 * [duration] The duration of the animation
 * [startTime] The start time of the animation
 */
class ProjectionAnimation @JvmOverloads constructor(
    val startValue: MapViewport,
    val endValue: MapViewport,
    val startTime: Long,
    val duration: Long = 300
) {
    val evaluator = ProjectionEvaluator()
    private val endTime: Long = startTime + duration

    /**
     * Times at or before startTime give startValue, and times at or after endTime give endValue.
     * With startTime 1000 and duration 300, time 1150 gives a fraction of 0.5. A zero duration
     * never divides, because the first branch catches it.
     */
    fun valueAt(time: Long): MapViewport {
        return if (time >= endTime) {
            endValue
        } else if (time > startTime) {
            val fraction = (time - startTime) / duration.toFloat()
            evaluator.interpolate(fraction, startValue, endValue)
        } else {
            startValue
        }
    }
}
