/*
 * Sends any Throwable it receives to Logger.d and returns Unit.
 */
package ui.messages.threadslist

import logging.Logger

internal object OnResumeErrorLogger1 : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable): Unit = Logger.d(error)
}
