package logging

import timber.log.Timber

/**
 * The app's log for code outside the UI: printf-style messages go to Timber, whose planted
 * Crashlytics tree reports errors and exceptions.
 */
object AppLogger {
    fun exception(throwable: Throwable, message: String) = Timber.e(throwable, message)

    fun error(format: String, vararg args: Any?) = Timber.e(format, *args)

    fun warn(format: String, vararg args: Any?) = Timber.w(format, *args)

    fun report(throwable: Throwable) = Timber.e(throwable)
}
