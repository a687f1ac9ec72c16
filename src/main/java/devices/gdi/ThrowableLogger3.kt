package devices.gdi

import logging.logException

/**
 * Logs the throwable and returns normally without rethrowing.
 */
object ThrowableLogger3 : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        p1.logException()
    }
}
