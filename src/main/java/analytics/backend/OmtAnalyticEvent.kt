/*
 * Holds an analytics event as its name, a serialized parameter payload and a timestamp, and can be
 * built directly from an AnalyticEvent.
 */
package analytics.backend

import com.garmin.analytics.AnalyticEvent
import com.garmin.analytics.omt.OmtSerializer

data class OmtAnalyticEvent(val eventType: String, val payload: String, val timestamp: Long) {
    companion object {
        val TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZZZZZ"
    }

    /**
     * If two parameters share a key, associate keeps the last value.
     */
    constructor(event: AnalyticEvent) : this(
        event.name,
        // Convert AnalyticEvent.parameters Iterable<AnalyticsParameter> to Map<String, String>
        OmtSerializer.serialize(event.parameters.associate { it.key to it.value }),
        event.timestamp
    )
}
