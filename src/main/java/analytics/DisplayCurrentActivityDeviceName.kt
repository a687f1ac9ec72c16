package analytics

import com.garmin.analytics.AnalyticsTracker2.AnalyticsParameter

/**
 * Sent under the "device" key, with the value used as given.
 */
data class DisplayCurrentActivityDeviceName(override val value: String) : AnalyticsParameter {
    override val id: String = "device"
}
