/*
 * A single static setter that puts an AnalyticsEventTracker into a MapShareBroadcastReceiver's
 * analyticsTracker field.
 */
package ui.util;

import com.garmin.analytics.AnalyticsEventTracker;

public abstract class AnalyticsReceiverInjector {

    public static void injectAnalytics(MapShareBroadcastReceiver instance, AnalyticsEventTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

}
