/*
 * Each time this receiver gets a broadcast, it records a GPX export analytics event after the base
 * class handling.
 */
package util

import analytics.ExploreAnalytics
import android.content.Context
import android.content.Intent
import com.garmin.analytics.AnalyticsEventTracker
import javax.inject.Inject
import receiver.BaseBroadcastReceiver

class ShareBroadcastReceiver : BaseBroadcastReceiver() {

    @Inject
    lateinit var analyticsTracker: AnalyticsEventTracker

    override fun onReceive(context: Context, intent: Intent) {
        // analyticsTracker is lateinit, so reading it before injection throws.
        super.onReceive(context, intent)

        analyticsTracker.trackEvent(ExploreAnalytics.Event.GpxExport)
    }

}
