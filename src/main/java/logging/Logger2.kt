/*
 * Every public method funnels into write, which gets a Timber tree for the call and passes on the
 * priority, throwable, message and arguments. The many names are aliases sorted into five Timber
 * priorities: verbose, debug, info, warn and error, plus assert for fatal. The companion object is
 * itself an untagged instance, so Logger2.e(...) logs with no tag. tag and tagged build new
 * instances whose only state is the tag name, so one can be kept and shared freely.
 */
package logging

import android.util.Log
import timber.log.Timber

/**
 * The app's log: every call goes to Timber at the level its name gives, under the tag set with
 * [tag] or under Timber's own. Messages are format strings when arguments follow them.
 * Logger is the same log under its shorter name.
 */
open class Logger2 internal constructor(private val tagName: String?) {

    /**
     * Timber.tag sets a tag for the next log call only, so the tree is fetched inside each write
     * just before logging; a tree held in a field would lose the tag after the first message.
     */
    private fun tree(): Timber.Tree = if (tagName == null) Timber.asTree() else Timber.tag(tagName)

    private fun write(priority: Int, t: Throwable?, message: String?, args: Array<out Any?>) {
        // The args array is spread with * so Timber gets the caller's arguments one by one rather
        // than a single array argument.
        tree().log(priority, t, message, *args)
    }

    /**
     * The receiver's own tag plays no part: Logger2.tag("A").tagged("B") logs under "B" alone.
     */
    fun tagged(tag: String): Logger2 = Logger2(tag)

    fun v(message: String, vararg args: Any?) = write(Log.VERBOSE, null, message, args)
    fun d(message: String, vararg args: Any?) = write(Log.DEBUG, null, message, args)
    fun d(t: Throwable) = write(Log.DEBUG, t, null, emptyArray())
    fun d(t: Throwable, message: String?, vararg args: Any?) = write(Log.DEBUG, t, message, args)
    fun debug(message: String, vararg args: Any?) = write(Log.DEBUG, null, message, args)
    fun debug(t: Throwable) = write(Log.DEBUG, t, null, emptyArray())
    fun log(message: String, vararg args: Any?) = write(Log.DEBUG, null, message, args)
    fun log(t: Throwable) = write(Log.DEBUG, t, null, emptyArray())
    fun logMessage(message: String, vararg args: Any?) = write(Log.DEBUG, null, message, args)

    fun i(message: String, vararg args: Any?) = write(Log.INFO, null, message, args)
    fun info(message: String, vararg args: Any?) = write(Log.INFO, null, message, args)

    fun warn(message: String, vararg args: Any?) = write(Log.WARN, null, message, args)
    fun warn(t: Throwable) = write(Log.WARN, t, null, emptyArray())
    fun warn(t: Throwable, message: String?, vararg args: Any?) = write(Log.WARN, t, message, args)
    fun warning(message: String, vararg args: Any?) = write(Log.WARN, null, message, args)
    fun w(message: String, vararg args: Any?) = write(Log.WARN, null, message, args)
    fun w(t: Throwable, message: String?, vararg args: Any?) = write(Log.WARN, t, message, args)

    fun error(message: String, vararg args: Any?) = write(Log.ERROR, null, message, args)
    fun error(t: Throwable) = write(Log.ERROR, t, null, emptyArray())
    fun error(t: Throwable, message: String?, vararg args: Any?) = write(Log.ERROR, t, message, args)
    fun e(message: String, vararg args: Any?) = write(Log.ERROR, null, message, args)
    fun e(t: Throwable) = write(Log.ERROR, t, null, emptyArray())
    fun e(t: Throwable, message: String?, vararg args: Any?) = write(Log.ERROR, t, message, args)
    fun c(message: String, vararg args: Any?) = write(Log.ERROR, null, message, args)
    fun unexpected(message: String, vararg args: Any?) = write(Log.ERROR, null, message, args)
    fun logError(t: Throwable) = write(Log.ERROR, t, null, emptyArray())
    fun logError(t: Throwable, message: String?, vararg args: Any?) = write(Log.ERROR, t, message, args)
    fun logError(message: String, vararg args: Any?) = write(Log.ERROR, null, message, args)
    fun logThrowable(t: Throwable) = write(Log.ERROR, t, null, emptyArray())
    fun logException(t: Throwable) = write(Log.ERROR, t, null, emptyArray())
    fun logException(t: Throwable, message: String?, vararg args: Any?) = write(Log.ERROR, t, message, args)
    fun exception(t: Throwable) = write(Log.ERROR, t, null, emptyArray())
    fun exception(t: Throwable, message: String?, vararg args: Any?) = write(Log.ERROR, t, message, args)
    fun report(t: Throwable) = write(Log.ERROR, t, null, emptyArray())
    /**
     * Unlike the other overloads the message comes first and the throwable may be null; no
     * arguments are passed, so the message is logged as given.
     */
    fun logFailure(message: String?, t: Throwable?) = write(Log.ERROR, t, message, emptyArray())
    fun reportWithMessage(t: Throwable, message: String?, vararg args: Any?) = write(Log.ERROR, t, message, args)
    /**
     * Log.ASSERT is the one level above ERROR.
     */
    fun fatal(t: Throwable) = write(Log.ASSERT, t, null, emptyArray())
    fun fatal(message: String, vararg args: Any?) = write(Log.ASSERT, null, message, args)

    /** The untagged log. */
    companion object Default : Logger2(null) {
        fun tag(tag: String): Logger2 = Logger2(tag)
    }
}

typealias Logger = Logger2
