package com.garmin.analytics

/**
 * The app's event tracker: events carry an id and parameters that are either an Int or a String
 * under a key. track, trackEvent and logEvent are the names the callers use for one job.
 */
interface AnalyticsEventTracker {
    interface EventType {
        val id: String
    }

    interface EventParameter {
        val id: String
    }

    interface IntParameter : EventParameter {
        val value: Int
    }

    interface StringParameter : EventParameter {
        val value: String
    }

    interface AnalyticsParameter : StringParameter

    fun initialize()

    fun logEvent2(event: EventType)

    fun logEventWithParameters(event: EventType, vararg parameters: EventParameter)

    /** An event without parameters goes out through logEvent2, any other through logEventWithParameters. */
    fun track(event: EventType, vararg parameters: EventParameter) =
        if (parameters.isEmpty()) logEvent2(event) else logEventWithParameters(event, *parameters)

    fun trackEvent(event: EventType, vararg parameters: EventParameter) = track(event, *parameters)

    fun logEvent(event: EventType, vararg parameters: EventParameter) = track(event, *parameters)
}
