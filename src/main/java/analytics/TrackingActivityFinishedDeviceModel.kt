/*
 * Wraps a finished activity's device model as an analytics parameter keyed "device_model".
 */
package analytics

import com.garmin.analytics.AnalyticsEventTracker.AnalyticsParameter

data class TrackingActivityFinishedDeviceModel(override val value: String) : AnalyticsParameter {
    override val id: String = "device_model"
}
