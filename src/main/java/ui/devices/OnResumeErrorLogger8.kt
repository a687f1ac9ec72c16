/*
 * Forwards each Throwable to Logger2.logError, and nothing is filtered or rethrown.
 */
package ui.devices

import logging.Logger2

internal val logScreenEventError: (Throwable) -> Unit = { e ->
  Logger2.logError(e)
}
