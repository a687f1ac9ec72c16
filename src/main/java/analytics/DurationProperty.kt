package analytics

import com.garmin.analytics.AnalyticsEventTracker.IntParameter

/**
 * A finished activity's duration in minutes, as the bucket the foreground service sends with
 * `TrackingActivityFinished` (2, 5 or 10 under ten minutes, else the nearest ten), under its class
 * name in snake case.
 */
class DurationProperty(override val value: Int) : IntParameter {
    override val id: String get() = "duration_property"
}
