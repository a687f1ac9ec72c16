/*
 * Wraps a devices string as an analytics parameter keyed "devices".
 */
package analytics

import com.garmin.analytics.AnalyticsEventTracker.AnalyticsParameter

data class PairedDevicesList(override val value: String) : AnalyticsParameter {
    override val id: String = "devices"
}
