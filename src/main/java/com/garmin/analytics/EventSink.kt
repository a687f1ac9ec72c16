package com.garmin.analytics

/**
 * A destination of analytic events: [AnalyticsLogger] sends each logged event to every sink in
 * the [AnalyticsHelper]'s shared set.
 */
interface EventSink {
    val listeners: Set<EventListener>

    fun send(event: AnalyticEvent)
}
