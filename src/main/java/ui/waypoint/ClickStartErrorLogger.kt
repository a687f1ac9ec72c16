/*
 * Forwards any throwable it receives to Logger2.d.
 */
package ui.waypoint

import dk.Logger2

internal fun logError(it: Throwable) {
  Logger2.d(it)
}
