/*
 * Wraps a device name as an analytics parameter keyed "device".
 */
package analytics

import com.garmin.analytics.AnalyticsEventTracker.AnalyticsParameter

data class DisplayCurrentActivityDeviceName(override val value: String) : AnalyticsParameter {
    override val id: String = "device"
}
