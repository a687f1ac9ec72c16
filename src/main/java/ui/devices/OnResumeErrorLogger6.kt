/*
 * Hands each Throwable straight to Logger2.logError, without rethrowing or wrapping it.
 */
package ui.devices

import logging.Logger2

internal val logCurrentActivityToggleError: (Throwable) -> Unit = { e ->
  Logger2.logError(e)
}
