/*
 * Function object that sends any Throwable it receives to Logger2.logError.
 */
package ui.details.line

import logging.Logger2

internal object ErrorLogger18 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger2.logError(e)
    }
}
