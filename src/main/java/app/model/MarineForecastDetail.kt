/*
 * Holds one timestamped marine forecast sample with units in the field names.
 */
package app.model

import java.util.Date

data class MarineForecastDetail(
    val detailTime: Date,
    val visibilityMeters: Float?,
    val windSpeedMps: Float?,
    val gustSpeedMps: Float?,
    val windBearingDegrees: UInt?,
    val currentBearingDegrees: UInt?,
    val currentSpeedMps: Float?,
    val waveBearingDegrees: UInt?,
    val waveHeightMeters: Float?,
    val wavePeriodSeconds: UInt?,
)
