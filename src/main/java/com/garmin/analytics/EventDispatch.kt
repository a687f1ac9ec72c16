/*
 * Delivers an event to one sink by calling its send.
 */
package com.garmin.analytics

fun EventSink.dispatchEvent(event: AnalyticEvent) {
    listeners.forEach {
    }
    send(event)
}
