package com.garmin.analytics

/**
 * The crash reporter: initialize sets up the backend, and the build number and variant are
 * attached to each report.
 */
interface AnalyticsTracker {
    fun initialize()

    fun setBuildNumber(buildNumber: Int)

    fun setBuildVariant(buildVariant: String)

    fun createCrashlyticsLogging(): CrashlyticsLogging
}
