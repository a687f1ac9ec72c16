package app.download

import android.util.Log

/**
 * The download logger: writes to the Android log under [tag] while enabled, and drops every
 * message otherwise.
 */
class LoggerImpl(private var enabled: Boolean, private val tag: String) : DownloadLogger {

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun debug(message: String) {
        if (enabled) Log.d(tag, message)
    }

    override fun info(message: String) {
        if (enabled) Log.i(tag, message)
    }

    override fun warn(message: String, throwable: Throwable) {
        if (enabled) Log.w(tag, message, throwable)
    }

    override fun error(message: String, throwable: Throwable) {
        if (enabled) Log.e(tag, message, throwable)
    }
}
