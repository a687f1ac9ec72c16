/*
 * Receives native log records and passes only warning, error and fatal ones to the Logger, each
 * under one fixed category, with the native channel kept alongside the message.
 */
package com.garmin.mapengine

import com.garmin.nativemapengine.BoostLogSeverityLevel
import com.garmin.nativemapengine.BoostLogSink
import logging.Logger

/**
 * A [BoostLogSink] that forwards warnings, errors and fatal messages to the [Logger].
 */
internal class MapLogSink : BoostLogSink() {

    /**
     * Any other severity falls into the empty else branch and is dropped.
     */
    override fun consume(channel: String, level: BoostLogSeverityLevel, message: String) {
        when (level) {
            BoostLogSeverityLevel.WARNING -> Logger.warning(CATEGORY, channel, message)
            BoostLogSeverityLevel.ERROR -> Logger.error(CATEGORY, channel, message)
            BoostLogSeverityLevel.FATAL -> Logger.fatal(CATEGORY, channel, message)
            else -> {}
        }
    }
}

private const val CATEGORY = ""
