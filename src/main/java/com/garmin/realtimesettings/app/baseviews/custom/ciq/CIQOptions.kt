/*
 * Carries a required device id and optional app and connection fields.
 */
package com.garmin.realtimesettings.app.baseviews.custom.ciq

data class CIQOptions (
    val deviceId: String,
    val appId: String?,
    val deviceMacAddress: String?,
    val appVersion: String?,
    val appType: String?
)
