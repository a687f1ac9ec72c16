package devices.gdi

import logging.logException

/**
 * Logs the throwable and returns normally without rethrowing.
 */
object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.logException()
    }
}
