package com.garmin.explore.account.network.alphaapi

import com.squareup.moshi.JsonClass

/**
 * The last reported position and state of a tracked dog device. The six first fields and
 * serverReceivedTs are required; the qualities, speed and direction may be null.
 */
@JsonClass(generateAdapter = true)
data class AlphaDeviceLocationModel(
    val unitId: String,
    val timestamp: String,
    val location: AlphaLocationModel,
    val barkInfo: BarkInfo,
    val dogStatus: AssetStatus,
    val battery: Int,
    val lteQuality: Int?,
    val gpsQuality: Int?,
    val speedMps: Float?,
    val directionDeg: Int?,
    val serverReceivedTs: String
) {
    @JsonClass(generateAdapter = true)
    data class AlphaLocationModel(val latitude: Double, val longitude: Double)

    @JsonClass(generateAdapter = true)
    data class BarkInfo(val bpm: Int?, val barkCount: Int?)

    enum class AssetStatus {
        SITTING,
        MOVING,
        POINTED,
        TREED,
        UNKNOWN
    }
}
