/*
 * Gson-mapped firmware download target: an id read from the JSON key "$id", a URL, an MD5 checksum
 * and a size kept as text.
 */
package com.garmin.explore.deviceinteraction.firmware

import com.google.gson.annotations.SerializedName

data class Deliverable(
   @SerializedName("\$id") val id: String,
   @SerializedName("downloadUrl") val downloadUrl: String,
   @SerializedName("md5") val md5: String,
   @SerializedName("sizeInBytes") val sizeInBytes: String
)
