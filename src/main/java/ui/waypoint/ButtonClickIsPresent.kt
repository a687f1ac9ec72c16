/*
 * Tells whether a ButtonClick resolved to a details item.
 */
package ui.waypoint

import java.util.Optional
import ui.waypoint.WaypointDetailsClickListener.Item

internal fun Optional<Item>.isButtonClickPresent(): Boolean {
  return isPresent
}
