/*
 * Maps one waypoint part JSON object. Only Derived, TimeStamp and PartType are required, other
 * keys default to null, and the SpatialRefSystem key fills coordinateSystem.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Latitude and Longitude are separate nullable values, so either one can be present without the
 * other.
 */
@JsonClass(generateAdapter = true)
data class WebWaypointPartJson(
    @Json(name = "Derived")
    val derived: Boolean,
    @Json(name = "TimeStamp")
    val timeStamp: Date,
    @Json(name = "PartType")
    val partType: Int,
    @Json(name = "Latitude")
    val latitude: Double? = null,
    @Json(name = "Longitude")
    val longitude: Double? = null,
    @Json(name = "SpatialRefSystem")
    val coordinateSystem: Int? = null,
    @Json(name = "CreateDate")
    val createDate: Date? = null,
    @Json(name = "Elevation")
    val elevation: Double? = null,
    @Json(name = "Name")
    val name: String? = null,
    @Json(name = "IconIndex")
    val iconIndex: Int? = null,
    @Json(name = "Text")
    val text: String? = null
)
