package com.garmin.explore.sync.logging

import logging.AppLogger

/**
 * SyncLogger that forwards only errors, exceptions and warnings;
 * debug and info output is discarded.
 */
class PlaceholderSyncLogger : SyncLogger {

    override fun debug(format: String, vararg args: Any?) {
        // Debug output is discarded
    }

    /**
     * The message goes to AppLogger unchanged, with no marker conversion.
     */
    override fun exception(throwable: Throwable, message: String) {
        AppLogger.exception(throwable, message)
    }

    override fun info(format: String, vararg args: Any?) {
        // Info output is discarded
    }

    /**
     * "{}" markers become "%s" before forwarding, so "id {}" with "7" logs "id 7".
     */
    override fun error(format: String, vararg args: Any?) {
        AppLogger.error(
            toPrintfFormat(format = format),
            *args
        )
    }

    override fun warn(format: String, vararg args: Any?) {
        AppLogger.warn(
            toPrintfFormat(format = format),
            *args
        )
    }

    // Turns "{}" placeholders into printf-style "%s"
    private fun toPrintfFormat(format: String): String = format.replace("{}", "%s")
}
