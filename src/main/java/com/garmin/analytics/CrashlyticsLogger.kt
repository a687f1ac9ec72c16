/*
 * Forwards log lines and exceptions to the FirebaseCrashlytics singleton; logWithTag joins its
 * parts as in "6 - Net - timeout", and a null tag prints as "null".
 */
package com.garmin.analytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class CrashlyticsLogger : CrashlyticsLogging {
    override fun logWithTag(priority: Int, tag: String?, msg: String) {
        FirebaseCrashlytics.getInstance().log("$priority - $tag - $msg")
    }

    override fun logMessage(msg: String) {
        FirebaseCrashlytics.getInstance().log(msg)
    }

    override fun logException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
