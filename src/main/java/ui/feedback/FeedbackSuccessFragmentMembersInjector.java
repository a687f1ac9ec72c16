/*
 * Sets the analytics field of a FeedbackSuccessFragment to the given AnalyticsEventTracker via one
 * static method.
 */
package ui.feedback;

import com.garmin.analytics.AnalyticsEventTracker;

public abstract class FeedbackSuccessFragmentMembersInjector {
  public static void injectAnalytics(FeedbackSuccessFragment instance,
      AnalyticsEventTracker analytics) {
    instance.analytics = analytics;
  }
}
