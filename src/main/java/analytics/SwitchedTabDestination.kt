/*
 * Wraps a destination tab as an analytics parameter keyed "destination_tab".
 */
package analytics

import com.garmin.analytics.AnalyticsEventTracker.AnalyticsParameter

data class SwitchedTabDestination(override val value: String) : AnalyticsParameter {
    override val id: String = "destination_tab"
}
