/*
 * Describes one available software update read from JSON. It has required identity and type
 * fields, text fields that may be null, lists of delivery restrictions and release notes, and
 * nested Deliverable and Installation objects.
 */
package com.garmin.omt.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceSoftwareUpdate(
    @Json(name = "partNumber") val partNumber: String,
    @Json(name = "productName") val productName: String,
    @Json(name = "version") val version: String,
    @Json(name = "isPrimaryFirmware") val isPrimaryFirmware: Boolean,
    @Json(name = "dataType") val dataType: String,
    @Json(name = "description") val description: String?,
    @Json(name = "locale") val locale: String?,
    @Json(name = "severity") val severity: String?,
    @Json(name = "eulaUrl") val eulaUrl: String?,
    @Json(name = "releaseState") val releaseState: String?,
    @Json(name = "deliveryRestrictions") val deliveryRestriction: List<String>,
    @Json(name = "releaseNotes") val releaseNotes: List<ReleaseNote>,
    @Json(name = "deliverable") val deliverable: Deliverable,
    @Json(name = "installation") val installation: Installation,
) {
    /**
     * True only when severity is exactly the case-sensitive "Optional"; null or any other text
     * gives false, and the value is computed once at construction.
     */
    val optional = severity == "Optional"
}
