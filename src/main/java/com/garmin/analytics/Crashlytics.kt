/*
 * Wires crash reporting into the app: initialize starts Firebase, then sends Timber logs and
 * RxJava's otherwise unhandled errors to one shared CrashlyticsLogging instance.
 */
package com.garmin.analytics

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.plugins.RxJavaPlugins
import timber.log.Timber

class Crashlytics(private val application: Application, val privacyAdvocate: PrivacyAdvocate) : AnalyticsTracker {
    /**
     * Build number and variant are stored as Crashlytics custom keys, so they go out with reports
     * sent afterwards.
     */
    override fun setBuildNumber(buildNumber: Int) {
        FirebaseCrashlytics.getInstance().setCustomKey("TEAMCITY_BUILD_NUMBER", buildNumber)
    }

    override fun setBuildVariant(buildVariant: String) {
        FirebaseCrashlytics.getInstance().setCustomKey("VARIANT", buildVariant)
    }

    override fun initialize() {
        // Firebase has to be initialized before the tree or the error handler can reach
        // Crashlytics through FirebaseCrashlytics.getInstance.
        FirebaseApp.initializeApp(application)
        val crashlyticsLogging = createCrashlyticsLogging()
        Timber.plant(CrashlyticsLoggingTree(crashlyticsLogging, privacyAdvocate))
        val errorHandler: (Throwable?) -> Unit = { e -> crashlyticsLogging.logException(e!!) }
        RxJavaPlugins.setErrorHandler(errorHandler)
    }

    override fun createCrashlyticsLogging(): CrashlyticsLogging {
        return CrashlyticsLogger()
    }
}
