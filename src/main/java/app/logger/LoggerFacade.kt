/*
 * Exposes static logging entry points that forward every call to LogManager, so Java callers can
 * initialise, look up, toggle and create loggers through one object. Both factory methods build a
 * LogFile and pass addConsole false with the caller's startup flag; createLogger differs only in
 * passing an empty file path.
 */
package app.logger

import android.content.Context
import ch.qos.logback.classic.Logger
import com.garmin.glogger.GloggerConfig

object LoggerFacade {
    @JvmStatic
    fun init(
        appContext: Context,
        config: GloggerConfig,
    ) {
        LogManager.init(appContext, config)
    }

    @JvmStatic
    fun getLogger(name: String): Logger = LogManager.getLogger13(name)

    @JvmStatic
    fun isEnabled(name: String): Boolean {
        return LogManager.isEnabled(name)
    }

    @JvmStatic
    fun setEnabled(
        name: String,
        enabled: Boolean,
    ) {
        LogManager.setEnabled(name, enabled)
    }

    @JvmStatic
    fun createFileLogger(
        name: String,
        filePath: String,
        enabledOnStartup: Boolean,
    ): Logger = LogManager.createLoggerFor(
        LogFile(
            name = name,
            filePath = filePath,
        ),
        addConsole = false,
        enabledOnStartup,
    )

    /**
     * How LogManager treats the empty filePath is decided there, not here.
     */
    @JvmStatic
    fun createLogger(
        name: String,
        enabledOnStartup: Boolean,
    ): Logger = LogManager.createLoggerFor(
        LogFile(
            name = name,
            filePath = "",
        ),
        addConsole = false,
        enabledOnStartup,
    )
}
