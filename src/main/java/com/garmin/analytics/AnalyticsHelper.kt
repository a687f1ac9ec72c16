package com.garmin.analytics

import java.util.concurrent.CopyOnWriteArraySet

class AnalyticsHelper {
    /**
     * Every AnalyticsHelper exposes the same process-wide set, so sinks added through one instance
     * reach loggers built from any other.
     */
    val listeners get() = Companion.listeners
    /**
     * Creates an AnalyticsLogger, which can immediately send events, but cannot receive them
     *
     * @param serviceIds The service IDs that should receive the event
     *
     * @return A logger object, which can be used to log events
     */
    fun createLogger(serviceIds: List<String>) = AnalyticsLogger(this, null, serviceIds)

    companion object {
        private val instance: AnalyticsHelper =
            AnalyticsHelper()
        // Copy-on-write lets loggers iterate while sinks are added elsewhere. Being a set, it
        // holds each sink only once.
        private val listeners = CopyOnWriteArraySet<EventSink>()

        fun createListener(name: String): EventListener =
            instance.createLogger(listOf(name)).let {
                object : EventListener {
                    override fun onEvent(event: AnalyticEvent, forceUpload: Boolean) {
                        // The flag is only ever raised, never cleared, and it is set on the
                        // caller's own event object.
                        event.uploadImmediately = event.uploadImmediately || forceUpload
                        it.logEvent(event)
                    }
                }
            }
    }
}
