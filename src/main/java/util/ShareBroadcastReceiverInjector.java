package util;

import com.garmin.analytics.AnalyticsTracker2;

/**
 * Writes the analytics tracker directly into the receiver's field.
 */
public abstract class ShareBroadcastReceiverInjector {
    public static void injectAnalytics(ShareBroadcastReceiver instance, AnalyticsTracker2 analytics) {
        instance.analyticsTracker = analytics;
    }
}
