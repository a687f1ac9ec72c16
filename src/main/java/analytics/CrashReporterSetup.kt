package analytics

import android.content.res.Resources
import com.garmin.analytics.AnalyticsTracker
import com.garmin.android.apps.explore.BuildConfig
import com.garmin.android.apps.explore.R

/**
 * Starts the crash reporter when the application starts: the backend first, then the build
 * number and the build identifier that each report carries.
 */
object CrashReporterSetup {
    fun setUp(analyticsTracker: AnalyticsTracker, resources: Resources) {
        analyticsTracker.initialize()
        analyticsTracker.setBuildNumber(BuildConfig.VERSION_CODE)
        analyticsTracker.setBuildVariant(resources.getString(R.string.build_identifier))
    }
}
