/*
 * Records the given region as the last handled one, returning a copied state with only
 * lastHandledRegion replaced.
 */
package ui.map

internal class AutoDownloadRegionUpdate(private val currentRegion: MapRegion) :
  (MapAutomaticDownloadGestureListenerState) -> MapAutomaticDownloadGestureListenerState {

  override fun invoke(state: MapAutomaticDownloadGestureListenerState):
    MapAutomaticDownloadGestureListenerState {
    return state.copy(lastHandledRegion = currentRegion)
  }
}
