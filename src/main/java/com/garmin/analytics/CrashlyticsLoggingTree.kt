/*
 * Timber tree that passes only higher-priority output to Crashlytics: message-only calls at ERROR
 * or above become recorded RuntimeExceptions, WARN messages become log lines, and lower messages
 * are dropped. Calls with a throwable log the message and record the throwable, both only at WARN
 * or above. Format arguments go through privacyAdvocate.redact before formatting.
 */
package com.garmin.analytics

import android.util.Log
import timber.log.Timber

internal class CrashlyticsLoggingTree(private val crashlytics: CrashlyticsLogging, private val privacyAdvocate: PrivacyAdvocate) : Timber.Tree() {
    override fun d(message: String?, vararg args: Any?) {
        logToCrashlytics(Log.DEBUG, null, message, *args)
    }

    override fun d(error: Throwable?) {
        logThrowable(Log.DEBUG, null, error, null)
    }

    override fun d(error: Throwable?, message: String?, vararg args: Any?) {
        logThrowable(Log.DEBUG, null, error, message, *args)
    }

    override fun e(message: String?, vararg args: Any?) {
        logToCrashlytics(Log.ERROR, null, message, *args)
    }

    override fun e(error: Throwable?) {
        logThrowable(Log.ERROR, null, error, null)
    }

    override fun e(error: Throwable?, message: String?, vararg args: Any?) {
        logThrowable(Log.ERROR, null, error, message, *args)
    }

    override fun i(error: Throwable?, message: String?, vararg args: Any?) {
        logThrowable(Log.INFO, null, error, message, *args)
    }

    override fun w(message: String?, vararg args: Any?) {
        logToCrashlytics(Log.WARN, null, message, *args)
    }

    override fun w(error: Throwable?) {
        logThrowable(Log.WARN, null, error, null)
    }

    override fun w(error: Throwable?, message: String?, vararg args: Any?) {
        logThrowable(Log.WARN, null, error, message, *args)
    }

    override fun wtf(message: String?, vararg args: Any?) {
        logToCrashlytics(Log.ASSERT, null, message, *args)
    }

    /**
     * With no arguments the message is left as is, so a literal % in it cannot break
     * String.format; otherwise each argument is redacted first.
     */
    override fun formatMessage(message: String, args: Array<out Any?>): String = if (args.isEmpty()) message else String.format(message, *args.map { privacyAdvocate.redact(it) }.toTypedArray())

    /**
     * With the Android constants DEBUG 3, INFO 4, WARN 5, ERROR 6 and ASSERT 7, only w, e and wtf
     * pass.
     */
    override fun isLoggable(tag: String?, priority: Int): Boolean = priority >= Log.WARN

    private fun isErrorEnabled(priority: Int): Boolean = priority >= Log.ERROR

    private fun logToCrashlytics(priority: Int, tag: String?, message: String?, vararg errors: Any?) {
        if (message !== null) {
            // e and wtf are recorded as exceptions rather than messages, so they show up as
            // non-fatal reports; d fails both checks and sends nothing.
            if (isErrorEnabled(priority)) {
                val re = RuntimeException(formatMessage(message, errors))
                // The frame count matches the calls between the caller and here, so adding or
                // removing a wrapper method shifts which frame the trace starts at.
                re.stackTrace = re.stackTrace.drop(4).toTypedArray() // Drop logger tree internal stack levels
                crashlytics.logException(re)
            } else if (isLoggable(null, priority)) {
                crashlytics.logMessage(formatMessage(message, errors))
            }
        }
    }

    private fun logThrowable(priority: Int, tag: String?, error: Throwable?, message: String?, vararg errors: Any?) {
        // Every override here passes a null tag, so logMessage is used; for example w(t, "x")
        // sends the line and records t, while d(t) and i(t, msg) send nothing.
        if (message !== null && isLoggable(tag, priority)) {
            if (tag === null) crashlytics.logMessage(formatMessage(message, errors)) else crashlytics.logWithTag(priority, tag, formatMessage(message, errors))
        }
        if (error !== null && shouldLog(priority = priority)) crashlytics.logException(error)
    }

    /**
     * What Timber hands on from the calls not overridden here (v, i(message), wtf(t), log): the
     * message is already formatted, so it goes out as it is.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // No priority check happens here, so whatever reaches log goes to Crashlytics.
        if (tag === null) crashlytics.logMessage(message) else crashlytics.logWithTag(priority, tag, message)
        if (t !== null) crashlytics.logException(t)
    }

    private fun shouldLog(tag: String? = null, priority: Int): Boolean = isLoggable(tag, priority)
}
