package analytics

import app.di3.AnalyticsProvidesModule
import com.garmin.analytics.RedactingPrivacyAdvocate
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timber.log.Timber

/**
 * The crash reporter starts as the application starts it: the module's reporter with the app's
 * privacy advocate, set up with the build number and identifier, then logs through Timber.
 */
@RunWith(RobolectricTestRunner::class)
class CrashReporterSetupTest {

    @After
    fun uproot() = Timber.uprootAll()

    @Test
    fun crashReporterStartsAndTakesLogs() {
        val app = RuntimeEnvironment.getApplication()
        val crashReporter = AnalyticsProvidesModule.provideAnalytics(app, RedactingPrivacyAdvocate())

        CrashReporterSetup.setUp(crashReporter, app.resources)

        Timber.w("sync of %s failed", "a waypoint name")
        Timber.e("sync of %s failed", "a waypoint name")
    }
}
