package ui.feedback;

import com.garmin.analytics.AnalyticsTracker2;

/**
 * Writes the field directly with no null check; a later call replaces the earlier tracker.
 */
public abstract class FeedbackSuccessFragmentMembersInjector {
  public static void injectAnalytics(FeedbackSuccessFragment instance,
      AnalyticsTracker2 analytics) {
    instance.analytics = analytics;
  }
}
