/*
 * Holds one package change record that Gson reads from capitalised JSON keys, for example
 * PackageStatus into packageStatus and Resource into a string-to-string map.
 */
package com.garmin.explore.account.network.subscriptionapi

import com.google.gson.annotations.SerializedName

data class ChangeDetails(
    @SerializedName("JobId")
    val jobId: String,
    @SerializedName("PackageStatus")
    val packageStatus: Int,
    @SerializedName("PackageInstanceId")
    val packageInstanceId: String,
    @SerializedName("SKU")
    val sku: String,
    @SerializedName("Resource")
    val resource: Map<String, String>,
    @SerializedName("TargetExecutionDate")
    val targetExecutionDate: String,
    @SerializedName("PreviousPackageInstanceId")
    val previousPackageInstanceId: String,
)
