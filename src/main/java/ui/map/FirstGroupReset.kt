/*
 * Clears lastHandledRegion to null in a copied state, leaving the other fields as passed in.
 */
package ui.map

internal object FirstGroupReset :
  (MapAutomaticDownloadGestureListenerState) -> MapAutomaticDownloadGestureListenerState {

  override fun invoke(state: MapAutomaticDownloadGestureListenerState):
    MapAutomaticDownloadGestureListenerState {
    return state.copy(lastHandledRegion = null)
  }
}
