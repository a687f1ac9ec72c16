/*
 * Disables the current-location icon and stops the button taking clicks while each emitted flag is
 * true, and turns both back on when it is false.
 */
package ui.compose.saved.waypoint

import kotlinx.coroutines.flow.FlowCollector

class CurrentLocationCollector(private val fragment: EditWaypointFragment) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) =
    value
      .setCurrentLocationEnabled()

  private suspend fun Boolean.setCurrentLocationEnabled() {
    fragment.binding.currentLocationIcon.isEnabled = !this
    fragment.binding.currentLocationButton.isClickable = !this
  }
}
