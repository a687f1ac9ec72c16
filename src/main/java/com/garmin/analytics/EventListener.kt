package com.garmin.analytics

/**
 * Receives analytic events; [AnalyticsHelper.createListener] hands one out that logs each event
 * through an [AnalyticsLogger].
 */
interface EventListener {
    fun onEvent(event: AnalyticEvent, forceUpload: Boolean = false)
}
