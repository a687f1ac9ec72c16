package com.garmin.explore.account.network.subscriptionapi

import gd.c_2

/**
 * JSON keys are PascalCase; the execution date stays a raw string and is not parsed here.
 */
data class ChangeDetails(
    @c_2("JobId")
    val jobId: String,
    @c_2("PackageStatus")
    val packageStatus: Int,
    @c_2("PackageInstanceId")
    val packageInstanceId: String,
    @c_2("SKU")
    val sku: String,
    @c_2("Resource")
    val resource: Map<String, String>,
    @c_2("TargetExecutionDate")
    val targetExecutionDate: String,
    @c_2("PreviousPackageInstanceId")
    val previousPackageInstanceId: String,
)
