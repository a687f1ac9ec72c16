/*
 * Static setter placing an AnalyticsEventTracker into a ShareBroadcastReceiver's analyticsTracker
 * field.
 */
package util;

import com.garmin.analytics.AnalyticsEventTracker;

public abstract class ShareBroadcastReceiverInjector {
    public static void injectAnalytics(ShareBroadcastReceiver instance, AnalyticsEventTracker analytics) {
        instance.analyticsTracker = analytics;
    }
}
