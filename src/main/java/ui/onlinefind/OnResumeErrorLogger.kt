/*
 * Passes each Throwable to Logger2.d; it never rethrows or recovers.
 */
package ui.onlinefind

import logging.Logger2

object OnResumeErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Logger2.d(e)
    }
}
