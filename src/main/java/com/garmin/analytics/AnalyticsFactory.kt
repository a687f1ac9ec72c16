/*
 * Creates new Firebase-backed instances on each call: a Crashlytics crash reporter that redacts
 * log arguments, and an analytics event tracker.
 */
package com.garmin.analytics

import android.app.Application

class AnalyticsFactory {
    fun createCrashReporter(application: Application, privacyAdvocate: PrivacyAdvocate): AnalyticsTracker =
        Crashlytics(application, privacyAdvocate)

    fun createAnalyticsTracker(application: Application): AnalyticsEventTracker =
        FirebaseAnalyticsTracker(application)
}
