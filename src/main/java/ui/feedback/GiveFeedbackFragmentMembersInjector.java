/*
 * Writes the given AnalyticsEventTracker into a GiveFeedbackFragment's analytics field through a
 * single static method.
 */
package ui.feedback;

import com.garmin.analytics.AnalyticsEventTracker;

public abstract class GiveFeedbackFragmentMembersInjector {
  public static void injectAnalytics(GiveFeedbackFragment instance, AnalyticsEventTracker analytics) {
    instance.analytics = analytics;
  }
}
