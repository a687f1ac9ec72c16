/*
 * Static provider of an AnalyticsTracker that AnalyticsModule builds from the Application and a
 * PrivacyAdvocate; checkNotNull rejects a null result.
 */
package app.di3;

import android.app.Application;
import com.garmin.analytics.AnalyticsTracker;
import com.garmin.analytics.PrivacyAdvocate;

public abstract class AnalyticsProvidesModule implements dagger.internal.Factory<AnalyticsTracker> {
  public static AnalyticsTracker provideAnalytics(Application application, PrivacyAdvocate privacyAdvocate) {
    return dagger.internal.Preconditions.checkNotNull(AnalyticsModule.createAnalyticsTracker(application, privacyAdvocate));
  }
}
