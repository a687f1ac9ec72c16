/*
 * Holds the settings for one logger setup: whether output goes to logcat, file or both, the
 * logback level, file rotation limits and the line layouts for console and file output, most of
 * which stay mutable after construction.
 */
package com.garmin.glogger

import app.logger.LogFile
import ch.qos.logback.classic.Level

class GloggerConfig(
    val logType: LogType,
    val logLevel: Level,
    val fileLoggers: ArrayList<LogFile> = ArrayList()
) {
    var filePath: String? = null
    var enabled: Boolean = false
    var flushOnWrite: Boolean = false
    var debugEnabled: Boolean = false
    val maxFiles: Int = 5
    var backupCount: Int = 2
    var maxFileSize: String = "5MB"
    var consolePattern: String? = "%d{MMM-dd;h:mm:ss.SSSaa} [%thread] %.-1level/%logger{50} - %msg%n"
    var filePattern: String? = "%d{MMM-dd;h:mm:ss.SSSaa} [%thread] %.-1level/%logger{50} - %msg%n"

    companion object {}

    enum class LogType {
        LOG_TYPE_LOGCAT,
        LOG_TYPE_FILE,
        LOG_TYPE_LOGCAT_AND_FILE
    }
}
