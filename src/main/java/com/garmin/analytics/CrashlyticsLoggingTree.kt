package com.garmin.analytics

import android.util.Log

/**
 * Forwards log calls to Crashlytics. Anything below WARN is dropped, and messages at ERROR or
 * above become recorded exceptions.
 */
internal class CrashlyticsLoggingTree(private val crashlytics: CrashlyticsLogging, private val privacyAdvocate: PrivacyAdvocate) : dk.a_2.b_2() {
    override fun a(message: String?, vararg args: Any?) {
        logToCrashlytics(Log.DEBUG, null, message, *args)
    }

    override fun b(error: Throwable?) {
        logThrowable(Log.DEBUG, null, error, null)
    }

    override fun c(error: Throwable?, message: String?, vararg args: Any?) {
        logThrowable(Log.DEBUG, null, error, message, *args)
    }

    override fun d(message: String?, vararg args: Any?) {
        logToCrashlytics(Log.ERROR, null, message, *args)
    }

    override fun e(error: Throwable?) {
        logThrowable(Log.ERROR, null, error, null)
    }

    override fun f(error: Throwable?, message: String?, vararg args: Any?) {
        logThrowable(Log.ERROR, null, error, message, *args)
    }

    override fun g(error: Throwable?, message: String?, vararg args: Any?) {
        logThrowable(Log.INFO, null, error, message, *args)
    }

    override fun h(message: String?, vararg args: Any?) {
        logToCrashlytics(Log.WARN, null, message, *args)
    }

    override fun i(error: Throwable?) {
        logThrowable(Log.WARN, null, error, null)
    }

    override fun j(error: Throwable?, message: String?, vararg args: Any?) {
        logThrowable(Log.WARN, null, error, message, *args)
    }

    override fun k(message: String?, vararg args: Any?) {
        logToCrashlytics(Log.ASSERT, null, message, *args)
    }

    /**
     * Only the arguments go through privacyAdvocate.redact; the format pattern itself is sent as
     * written. A pattern that does not match its arguments makes String.format throw.
     */
    private fun formatMessage(message: String, vararg args: Any?): String = String.format(message, *args.map { privacyAdvocate.redact(it) }.toTypedArray())

    private fun isLoggable(tag: String?, priority: Int): Boolean = priority >= Log.WARN

    private fun isErrorEnabled(priority: Int): Boolean = priority >= Log.ERROR

    private fun logToCrashlytics(priority: Int, tag: String?, message: String?, vararg errors: Any?) {
        if (message !== null) {
            if (isErrorEnabled(priority)) {
                // An ERROR or ASSERT message becomes a synthetic exception, so Crashlytics records
                // it with a stack trace.
                val re = RuntimeException(formatMessage(message, *errors))
                // Trimming frames makes the trace start near the caller. If the call path through
                // this tree changes, this count must change with it.
                re.stackTrace = re.stackTrace.drop(4).toTypedArray() // Drop logger tree internal stack levels
                crashlytics.logException(re)
            } else if (isLoggable(null, priority)) {
                crashlytics.logMessage(formatMessage(message, *errors))
            }
        }
    }

    /**
     * The message and the throwable both face the WARN threshold. Every caller here passes a null
     * tag, so logMessage is the path used.
     */
    private fun logThrowable(priority: Int, tag: String?, error: Throwable?, message: String?, vararg errors: Any?) {
        if (message !== null && isLoggable(tag, priority)) {
            if (tag === null) crashlytics.logMessage(formatMessage(message, *errors)) else crashlytics.logWithTag(priority, tag, formatMessage(message, *errors))
        }
        if (error !== null && shouldLog(priority = priority)) crashlytics.logException(error)
    }

    private fun shouldLog(tag: String? = null, priority: Int): Boolean = isLoggable(tag, priority)
}
