package ui.map

import app.navigation.NavigationViewState

private suspend fun handleNavigationViewState(
    fragment: MapFragment,
    event: NavigationViewState) {

  // Every state except Idle is treated as active navigation.
  when (event) {
    NavigationViewState.Idle -> fragment.onIdleNavigation()
    else -> fragment.onActiveNavigation()
  }
}
