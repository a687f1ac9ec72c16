/*
 * A function object that passes any throwable it receives to Logger2.logException.
 */
package devices.gdi

import logging.Logger2

object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger2.logException(it)
    }
}
