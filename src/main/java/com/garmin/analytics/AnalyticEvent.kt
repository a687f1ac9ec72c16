package com.garmin.analytics

/**
 * Defines an analytic event class
 *
 * @property name The name of the event
 * @property parameters A list of parameters for the event
 * @property uploadImmediately Whether the event should be uploaded right away
 * @property timestamp The timestamp of the event
 */
data class AnalyticEvent constructor(
    val name: String,
    val parameters: List<AnalyticsParameter>,
    var uploadImmediately: Boolean = false,
    val timestamp: Long = System.currentTimeMillis()
) {
    /**
     * A null map gives an empty parameter list. Each entry becomes one AnalyticsParameter in the
     * map's iteration order, and uploadImmediately stays false.
     */
    @Suppress("LongParameterList")
    constructor(
        eventType: String,
        parameters: Map<String, Any>? = null,
        timestamp: Long = System.currentTimeMillis()
    ) : this(
        eventType,
        parameters?.map { AnalyticsParameter(it.key, it.value) }.orEmpty(),
        timestamp = timestamp
    )
}
