package analytics

import com.garmin.analytics.AnalyticsEventTracker.IntParameter

/**
 * How many waypoints, routes and tracks a GPX import brought in, sent with the import's event
 * under its class name in snake case.
 */
class ImportedElementCount(override val value: Int) : IntParameter {
    override val id: String get() = "imported_element_count"
}
