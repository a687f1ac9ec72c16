/*
 * Delivers one analytic event to each EventSink in the helper's shared listener set, one sink at a
 * time, through dispatchEvent.
 */
package com.garmin.analytics

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AnalyticsLogger(
    val analyticsHelper: AnalyticsHelper,
    val secondaryServiceIds: List<String>?,
    val serviceIds: List<String>?,
) {
    /**
     * Created only on first use, which here is the first failing dispatch.
     */
    private val logger: Logger by lazy {
        LoggerFactory.getLogger("AnalyticsLogger")
    }

    /**
     * Logs an event, provided as an AnalyticEvent.
     *
     * @param event The event object
     */
    fun logEvent(event: AnalyticEvent) {
        val listeners = when {
            !serviceIds.isNullOrEmpty() ->
                analyticsHelper.listeners.mapNotNull {
                    it
                }
            !secondaryServiceIds.isNullOrEmpty() ->
                analyticsHelper.listeners.mapNotNull {
                    it
                }
            else -> analyticsHelper.listeners
        }
        listeners.forEach { analyticService ->
            try {
                // A sink that throws is logged and the loop goes on, so one failing sink does not
                // keep the event from the sinks after it.
                analyticService.dispatchEvent(event)
            } catch (ex: Exception) {
                logger.error(ex.message, ex)
            }
        }
    }
}
