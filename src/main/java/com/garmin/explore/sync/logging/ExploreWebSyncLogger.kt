/*
 * Sends sync log calls to a logback logger named by a resource string. Exceptions are also
 * reported to AppLogger.
 */
package com.garmin.explore.sync.logging

import android.content.res.Resources
import ch.qos.logback.classic.Logger
import com.garmin.explore.sync.SyncResources
import app.logger.LoggerFacade
import logging.AppLogger

class ExploreWebSyncLogger(resources: Resources) : SyncLogger {
    /**
     * Lazy, so the resource string is read and the logger looked up only at the first log call.
     */
    val logger: Logger by lazy { LoggerFacade.getLogger(resources.getString(SyncResources.titleStringId)) }

    override fun debug(format: String, vararg args: Any?) {
        logger.debug(format, *args)
    }

    /**
     * Logs the message together with the throwable, then also hands the throwable to
     * AppLogger.report.
     */
    override fun exception(throwable: Throwable, message: String) {
        logger.error(message, throwable)
        AppLogger.report(throwable)
    }

    override fun info(format: String, vararg args: Any?) {
        logger.info(format, *args)
    }

    override fun error(format: String, vararg args: Any?) {
        logger.error(format, *args)
    }

    override fun warn(format: String, vararg args: Any?) {
        logger.warn(format, *args)
    }
}
