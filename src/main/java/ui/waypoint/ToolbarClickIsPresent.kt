/*
 * Tells whether a DetailsItem resolved to a details click item.
 */
package ui.waypoint

import java.util.Optional
import ui.waypoint.WaypointDetailsClickListener.Item

internal fun Optional<Item>.isToolbarClickPresent(): Boolean {
  return isPresent
}
