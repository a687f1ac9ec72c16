/*
 * Tells whether an adapter field click resolved to a details item.
 */
package ui.waypoint

import java.util.Optional
import ui.waypoint.WaypointDetailsClickListener.Item

internal fun Optional<Item>.isAdapterClickPresent(): Boolean {
  return isPresent
}
