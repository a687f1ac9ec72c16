package com.garmin.ephemeris

import serialization.SerializedKey

/**
 * One ephemeris segment from the JSON response; keys are mapped through SerializedKey.
 */
data class MtkData(
    @SerializedKey("gpsHours") val gpsHours: Long,
    @SerializedKey("data") val data: String
)
