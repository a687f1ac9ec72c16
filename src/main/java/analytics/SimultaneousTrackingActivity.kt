/*
 * Wraps an activity type as an analytics parameter keyed "activity_type".
 */
package analytics

import com.garmin.analytics.AnalyticsEventTracker.AnalyticsParameter

data class SimultaneousTrackingActivity(override val value: String) : AnalyticsParameter {
    override val id: String = "activity_type"
}
