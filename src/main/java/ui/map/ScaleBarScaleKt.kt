package ui.map

import measure.ratioTo

/**
 * Converts the ratio that ratioTo gives for friendlyDistance against actualDistance into a Double.
 */
internal fun ScaleBarScale.toMeters(): Double {
    val scaleRatio = friendlyDistance.ratioTo(actualDistance)
    return scaleRatio.toDouble()
}
