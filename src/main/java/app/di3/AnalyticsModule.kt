package app.di3

import android.app.Application
import com.garmin.analytics.AnalyticsFactory
import com.garmin.analytics.AnalyticsTracker
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.analytics.PrivacyAdvocate
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
abstract class AnalyticsModule {

  companion object {

    /**
     * The crash reporter is bound as AnalyticsTracker, while the factory's createAnalyticsTracker
     * backs AnalyticsEventTracker below. Each is built once per component.
     */
    @JvmStatic
    @Singleton
    @Provides
    fun createAnalyticsTracker(
      app: Application,
      privacyAdvocate: PrivacyAdvocate,
    ): AnalyticsTracker =
      AnalyticsFactory().createCrashReporter(app, privacyAdvocate)

    @JvmStatic
    @Singleton
    @Provides
    fun createAnalyticsConfig(
      app: Application,
    ): AnalyticsEventTracker =
      AnalyticsFactory().createAnalyticsTracker(app)
  }
}
