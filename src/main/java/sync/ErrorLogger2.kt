/*
 * Hands any Throwable it receives to Logger2.d, returning nothing.
 */
package sync

import logging.Logger2

internal val ErrorLogger2: (Throwable) -> Unit = { th: Throwable ->
    Logger2.d(th)
}
