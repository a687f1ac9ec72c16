/*
 * Queues the given region as the next one to handle, returning a state copy where only
 * nextRegionToHandle changes.
 */
package ui.map

internal class CurrentRegionUpdate(private val currentRegion: MapRegion) :
  (MapAutomaticDownloadGestureListenerState) -> MapAutomaticDownloadGestureListenerState {

  override fun invoke(state: MapAutomaticDownloadGestureListenerState):
    MapAutomaticDownloadGestureListenerState {
    return state.copy(nextRegionToHandle = currentRegion)
  }
}
