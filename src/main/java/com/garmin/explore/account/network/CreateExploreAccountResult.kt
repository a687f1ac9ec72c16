/*
 * Holds the outcome fields of an account-creation response under capitalized JSON keys; only the
 * job id may be null or absent.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateExploreAccountResult(
    @Json(name = "Successful") val successful: Boolean,
    @Json(name = "JobID") val jobId: Int?,
    @Json(name = "LocationRequired") val locationRequired: Boolean,
    @Json(name = "NoValidDevices") val noValidDevices: Boolean,
)
