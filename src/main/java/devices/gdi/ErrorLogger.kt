/*
 * Passes any throwable to Logger.d, for use as a (Throwable) -> Unit handler.
 */
package devices.gdi

import logging.Logger

internal object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.d(e)
    }
}
