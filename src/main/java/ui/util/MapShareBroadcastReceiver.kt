/*
 * Logs a map-shared-via-phone analytics event for each received broadcast, after the base
 * receiver's handling.
 */
package ui.util

import analytics.ExploreAnalytics.Event
import android.content.Context
import android.content.Intent
import com.garmin.analytics.AnalyticsEventTracker
import receiver.BaseBroadcastReceiver

class MapShareBroadcastReceiver : BaseBroadcastReceiver() {

    /**
     * Must be assigned before the first broadcast arrives, or onReceive throws
     * UninitializedPropertyAccessException.
     */
    lateinit var analyticsTracker: AnalyticsEventTracker

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        analyticsTracker.track(Event.MapSharedViaPhone)
    }

    companion object
}
