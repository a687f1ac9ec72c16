/*
 * Returns a copy of the incoming state with lastHandledRegion cleared to null and nothing else
 * changed.
 */
package ui.map

internal object FifthGroupReset :
  (MapAutomaticDownloadGestureListenerState) -> MapAutomaticDownloadGestureListenerState {

  override fun invoke(state: MapAutomaticDownloadGestureListenerState):
    MapAutomaticDownloadGestureListenerState {
    return state.copy(lastHandledRegion = null)
  }
}
