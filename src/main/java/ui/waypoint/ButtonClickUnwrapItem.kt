/*
 * Optional.get throws NoSuchElementException when empty, so check presence first.
 */
package ui.waypoint

import java.util.Optional
import ui.waypoint.WaypointDetailsClickListener.Item

internal fun Optional<Item>.unwrapButtonClickItem(): Item {
  return get()
}
