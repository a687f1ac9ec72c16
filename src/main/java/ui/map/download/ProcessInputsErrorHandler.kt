/*
 * Passes a stream error to Logger.d and returns without rethrowing it.
 */
package ui.map.download

import logging.Logger

@Suppress("NAME_SHADOWING")
object ProcessInputsErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(
        it: Throwable
    ) {
        Logger.d(it)
    }
}
