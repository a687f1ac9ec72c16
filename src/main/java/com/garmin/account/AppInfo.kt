/*
 * Holds app, device and OS versions, rendered either one per line or comma-separated on one line.
 */
package com.garmin.account

data class AppInfo(
    val appVersion: String,
    val deviceType: String,
    val osVersion: String
) {
    fun toTrimmedString() = """
        $appVersion
        $deviceType
        $osVersion
    """.trimIndent()

    fun toSummaryString() = "$appVersion, $deviceType, $osVersion"
}
