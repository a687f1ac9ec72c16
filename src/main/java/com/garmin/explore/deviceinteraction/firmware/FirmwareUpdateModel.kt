package com.garmin.explore.deviceinteraction.firmware

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped firmware update entry that a parser builds from update JSON, combining product and
 * version data, release notes, a Deliverable download and Installation steps. isOptional is true
 * only when severity is exactly "Optional", matched with case. A null severity or any other text,
 * such as "optional" or "Required", counts as not optional.
 */
data class FirmwareUpdateModel(
   @SerializedName("partNumber") val partNumber: String,
   @SerializedName("productName") val productName: String,
   @SerializedName("version") val version: String,
   @SerializedName("isPrimaryFirmware") val isPrimaryFirmware: Boolean,
   @SerializedName("dataType") val dataType: String,
   @SerializedName("description") val description: String?,
   @SerializedName("locale") val locale: String?,
   @SerializedName("severity") val severity: String?,
   @SerializedName("eulaUrl") val eulaUrl: String?,
   @SerializedName("releaseState") val releaseState: String?,
   @SerializedName("deliveryRestrictions") val deliveryRestrictions: List<String>,
   @SerializedName("releaseNotes") val releaseNotes: List<ReleaseNote>,
   @SerializedName("deliverable") val deliverable: Deliverable,
   @SerializedName("installation") val installation: Installation
) {
   val isOptional: Boolean get() = severity == "Optional"
}
