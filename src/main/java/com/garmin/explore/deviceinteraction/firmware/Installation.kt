package com.garmin.explore.deviceinteraction.firmware

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped instructions for installing a firmware file. They give the target path and file
 * name, an optional order, steps to show, and flags for a reinstall, a delta update, an installed
 * product and a required restart.
 */
data class Installation(
   @SerializedName("isProductInstalled") val isProductInstalled: Boolean,
   @SerializedName("isReinstall") val isReinstall: Boolean,
   @SerializedName("path") val path: String,
   @SerializedName("fileName") val fileName: String,
   @SerializedName("order") val order: Int?,
   @SerializedName("instructions") val instructions: List<String>,
   @SerializedName("isRestartRequired") val isRestartRequired: Boolean,
   @SerializedName("isDelta") val isDelta: Boolean
)
