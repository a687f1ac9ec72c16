package analytics

import com.garmin.analytics.AnalyticsEventTracker.IntParameter

/**
 * The share of a device's collections enabled for sync, in percent rounded down to a multiple of
 * ten, as `ChangedSyncItems` sends it, under its class name in snake case.
 */
class SyncedPercentParams(override val value: Int) : IntParameter {
    override val id: String get() = "synced_percent_params"
}
