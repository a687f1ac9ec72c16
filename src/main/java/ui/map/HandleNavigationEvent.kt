/*
 * Locks the map view to its bearing when a navigation event is taken from the holder; does nothing
 * with no event or controller.
 */
package ui.map

import com.garmin.explore.deviceinteraction.SingleUseHolder
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate

internal suspend fun handleNavigationEvent(
    fragment: MapFragment,
    holder: SingleUseHolder<NavigationDelegate.NavigationEvent>) {

  if (holder.takeValue() != null) {
    fragment.mapViewController?.lockToBearing()
  }
}
