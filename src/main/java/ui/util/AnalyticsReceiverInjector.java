package ui.util;

import com.garmin.analytics.AnalyticsTracker2;

public abstract class AnalyticsReceiverInjector {

    /**
     * Stores the tracker on the receiver; a null argument is stored as is.
     */
    public static void injectAnalytics(MapShareBroadcastReceiver instance, AnalyticsTracker2 analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

}
