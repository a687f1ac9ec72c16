package app.di3;

import android.app.Application;
import com.garmin.analytics.AnalyticsConfig;

/**
 * Builds AnalyticsConfig from the Application. AnalyticsProvidesModule takes that same Application
 * together with a PrivacyAdvocate.
 */
public final class AnalyticsFactory implements dagger.internal.Factory<AnalyticsConfig> {
    public final javax.inject.Provider<Application> applicationProvider;

    public AnalyticsFactory(javax.inject.Provider<Application> application) {
        this.applicationProvider = application;
    }

    public static AnalyticsFactory create(javax.inject.Provider<Application> application) {
        return new AnalyticsFactory(application);
    }

    public static AnalyticsConfig provideAnalyticsLibrary(Application application) {
        return (AnalyticsConfig) dagger.internal.Preconditions.checkNotNull(AnalyticsModule.createAnalyticsConfig(application));
    }

    /**
     * Nothing is cached, so each call rebuilds the config through the module.
     */
    @Override
    public AnalyticsConfig get() {
        return provideAnalyticsLibrary((Application) this.applicationProvider.get());
    }
}
