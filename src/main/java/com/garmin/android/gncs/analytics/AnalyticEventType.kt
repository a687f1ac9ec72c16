package com.garmin.android.gncs.analytics

/**
 * The notification library's analytic events, sent by [logEvent] under [eventName]. No caller in
 * the tree names an event, so none is listed.
 */
enum class AnalyticEventType(val eventName: String)
