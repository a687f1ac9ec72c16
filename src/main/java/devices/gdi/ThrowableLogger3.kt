/*
 * Serves as a callable Throwable sink that logs every exception through Logger2.logException.
 */
package devices.gdi

import logging.Logger2

object ThrowableLogger3 : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Logger2.logException(p1)
    }
}
