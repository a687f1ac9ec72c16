package ui.map

internal object SecondGroupReset :
  (MapAutomaticDownloadGestureListenerState) -> MapAutomaticDownloadGestureListenerState {

  /**
   * Clears nextRegionToHandle only. lastHandledRegion stays set unless reset separately.
   */
  override fun invoke(state: MapAutomaticDownloadGestureListenerState):
    MapAutomaticDownloadGestureListenerState {
    return state.copy(nextRegionToHandle = null)
  }
}
