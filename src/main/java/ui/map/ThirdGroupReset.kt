package ui.map

internal object ThirdGroupReset :
  (MapAutomaticDownloadGestureListenerState) -> MapAutomaticDownloadGestureListenerState {

  /**
   * Same effect as FirstGroupReset: lastHandledRegion becomes null and all else is kept.
   */
  override fun invoke(state: MapAutomaticDownloadGestureListenerState):
    MapAutomaticDownloadGestureListenerState {
    return state.copy(lastHandledRegion = null)
  }
}
