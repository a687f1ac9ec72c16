/*
 * An error callback that hands any throwable to the app's error logger.
 */
package ui.onlinefind

import logging.Logger

internal object LogThrowable : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Logger.logError(e)
    }
}
