/*
 * Returns a copy of the incoming state with nextRegionToHandle set to null and nothing else
 * changed.
 */
package ui.map

internal object FourthGroupReset :
  (MapAutomaticDownloadGestureListenerState) -> MapAutomaticDownloadGestureListenerState {

  override fun invoke(state: MapAutomaticDownloadGestureListenerState):
    MapAutomaticDownloadGestureListenerState {
    return state.copy(nextRegionToHandle = null)
  }
}
