package com.garmin.analytics

/**
 * Where log lines and caught exceptions go to be attached to crash reports.
 */
interface CrashlyticsLogging {
    fun logWithTag(priority: Int, tag: String?, msg: String)
    fun logMessage(msg: String)
    fun logException(throwable: Throwable)
}
