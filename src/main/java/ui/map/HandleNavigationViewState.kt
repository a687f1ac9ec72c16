/*
 * Hides the navigation bottom sheet in the Idle state and shows it for every other state.
 */
package ui.map

import app.navigation.NavigationViewState

internal suspend fun handleNavigationViewState(
    fragment: MapFragment,
    event: NavigationViewState) {

  when (event) {
    NavigationViewState.Idle -> fragment.hideNavigationBottomSheet()
    else -> fragment.showNavigationBottomSheet()
  }
}
