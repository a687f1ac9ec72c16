/*
 * Holds a shared logger and a private flag read through isEnabled; the flag starts true and
 * nothing here sets it.
 */
package app.gc

import java.util.concurrent.atomic.AtomicBoolean
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object GcResponseUtil {

    val LOGGER: Logger = LoggerFactory.getLogger("GcResponseUtil")
    private val enabled = AtomicBoolean(true)

    val isEnabled: Boolean
        get() = enabled.get()
}
