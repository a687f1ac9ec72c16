/*
 * Appends the given region to handledRegions in a copied state; whether a repeated region is kept
 * twice depends on that collection's type.
 */
package ui.map

internal class RegionAddedUpdate(private val currentRegion: MapRegion) :
  (MapAutomaticDownloadGestureListenerState) -> MapAutomaticDownloadGestureListenerState {

  override fun invoke(state: MapAutomaticDownloadGestureListenerState):
    MapAutomaticDownloadGestureListenerState {
    return state.copy(
      handledRegions = state.handledRegions + currentRegion
    )
  }
}
