package com.garmin.explore.sync.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Json object to map a web linePart object.
 */
@JsonClass(generateAdapter = true)
data class WebLinePartJson(
	@Json(name = "Derived") val derived: Boolean,
	@Json(name = "TimeStamp") val timeStamp: Date,
	@Json(name = "PartType") val partType: Int,
	@Json(name = "NamedPoints") val namedPoints: List<NamedPoint>? = null,
	@Json(name = "GenericPoints") val genericPoints: List<GenericPoint>? = null,
	@Json(name = "SpatialRefSystem") val coordinateSystem: Int? = null,
	@Json(name = "RoutingModes") val routingModes: List<Int>? = null,
	@Json(name = "SegmentSport") val segmentSports: List<Int>? = null,
	@Json(name = "SegmentSubSport") val segmentSubSport: List<Int>? = null,
	@Json(name = "Name") val name: String? = null,
	@Json(name = "CreationTime") val creationTime: Date? = null,
	@Json(name = "Distance") val distance: Float? = null,
	@Json(name = "TotalAscent") val totalAscent: Float? = null,
	@Json(name = "TotalDescent") val totalDescent: Float? = null,
	@Json(name = "TimerTime") val timerTime: Int? = null,
	@Json(name = "ElapsedTime") val elapsedTime: Int? = null,
	@Json(name = "MovingTime") val movingTime: Int? = null,
	@Json(name = "StoppedTime") val stoppedTime: Int? = null,
	@Json(name = "MovingSpeed") val movingSpeed: Float? = null,
	@Json(name = "MaxSpeed") val maxSpeed: Float? = null,
	@Json(name = "AverageSpeed") val averageSpeed: Float? = null,
	@Json(name = "MaxElevation") val maxElevation: Float? = null,
	@Json(name = "MinElevation") val minElevation: Float? = null,
	@Json(name = "Calories") val calories: Int? = null,
	@Json(name = "AvgHeartRate") val averageHeartRate: Int? = null,
	@Json(name = "AvgCadence") val averageCadence: Int? = null,
	@Json(name = "Color") val color: Int? = null,
	@Json(name = "Sport") val sport: Int? = null,
	@Json(name = "SubSport") val subSport: Int? = null,
	@Json(name = "AssetType") val assetType: Int? = null,
	@Json(name = "TrackingType") val trackingType: Int? = null
) {

	/**
	 * Json object to map a nested namedPoints json object.
	 */
	@JsonClass(generateAdapter = true)
	data class NamedPoint(
		@Json(name = "Latitude") val latitude: Double,
		@Json(name = "Longitude") val longitude: Double,
		@Json(name = "Name") val name: String?,
		@Json(name = "Altitude") val altitude: Float?,
		@Json(name = "Icon") val icon: Int?,
		@Json(name = "FitType") val fitType: Int?,
		@Json(name = "MessageIndex") val messageIndex: Int?,
		@Json(name = "Distance") val distance: Float?,
		@Json(name = "GenericPointIndex") val genericSyncPointIndex: Int?
	)

	/**
	 * Json object to map a nested genericPoints json object.
	 */
	@JsonClass(generateAdapter = true)
	data class GenericPoint(
		@Json(name = "Latitude") val latitude: Double,
		@Json(name = "Longitude") val longitude: Double,
		@Json(name = "Altitude") val altitude: Float?,
		@Json(name = "Timestamp") val timestamp: Long?,
		@Json(name = "HeartRate") val heartRate: Byte?,
		@Json(name = "Cadence") val cadence: Byte?,
		@Json(name = "Temperature") val temperature: Float?,
		@Json(name = "Speed") val speed: Float?,
		@Json(name = "StartFlag") val startFlag: Boolean?,
		@Json(name = "AssetState") val assetState: Int?
	)

}
