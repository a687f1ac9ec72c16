package com.garmin.ephemeris

import com.google.gson.annotations.SerializedName

/**
 * One ephemeris segment from the JSON response; keys are mapped through SerializedName.
 */
data class MtkData(
    @SerializedName("gpsHours") val gpsHours: Long,
    @SerializedName("data") val data: String
)
