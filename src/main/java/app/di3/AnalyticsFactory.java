package app.di3;

import android.app.Application;
import com.garmin.analytics.AnalyticsEventTracker;

/**
 * Builds the event tracker (AnalyticsEventTracker) from the Application. AnalyticsProvidesModule takes
 * that same Application together with a PrivacyAdvocate.
 */
public final class AnalyticsFactory implements dagger.internal.Factory<AnalyticsEventTracker> {
    public final javax.inject.Provider<Application> applicationProvider;

    public AnalyticsFactory(javax.inject.Provider<Application> application) {
        this.applicationProvider = application;
    }

    public static AnalyticsFactory create(javax.inject.Provider<Application> application) {
        return new AnalyticsFactory(application);
    }

    public static AnalyticsEventTracker provideAnalyticsLibrary(Application application) {
        return dagger.internal.Preconditions.checkNotNull(AnalyticsModule.createAnalyticsConfig(application));
    }

    /**
     * Nothing is cached, so each call rebuilds the tracker through the module.
     */
    @Override
    public AnalyticsEventTracker get() {
        return provideAnalyticsLibrary(this.applicationProvider.get());
    }
}
