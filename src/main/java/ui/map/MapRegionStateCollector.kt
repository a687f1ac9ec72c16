/*
 * Turns each listener state into a pair of an auto-download flag and the currently visible region,
 * then passes the pair to the downstream collector. The viewport comes from the listener's map
 * view model on every emit, so the pair reflects the map at emission time, not when the state was
 * produced.
 */
package ui.map

import geomath.GeoMath
import geomath.MapViewport
import kotlinx.coroutines.flow.FlowCollector

internal class MapRegionStateCollector(
  private val downstream: FlowCollector<Pair<Boolean, MapRegion>>,
  private val listener: MapAutomaticDownloadGestureListener,
) :
  FlowCollector<MapAutomaticDownloadGestureListenerState> {

  override suspend fun emit(value: MapAutomaticDownloadGestureListenerState) {
    // The projection is read once, so the flag and the region describe the same viewport.
    val mapViewport = listener.mapViewModel.currentProjection
    val canAutomaticallyDownload = shouldCallAutomaticDownloads(value, mapViewport)
    // The region's zoom drops any fractional part, so 7.9 becomes 7, while the flag check used the
    // unrounded zoom.
    val currentRegion = MapRegion(
      geoRect = mapViewport.visibleRect,
      zoom = mapViewport.zoom.toInt(),
    )
    val regionState = canAutomaticallyDownload to currentRegion
    return downstream.emit(regionState)
  }

  /**
   * All three must hold: a pending render, zoom level of at least 7, and a valid center. For example,
   * zoom 6 gives false.
   */
  private fun shouldCallAutomaticDownloads(
    state: MapAutomaticDownloadGestureListenerState,
    viewport: MapViewport,
  ): Boolean =
    state.isRenderPending() &&
      viewport.zoom >= 7 &&
      GeoMath.isValidPoint(viewport.mapCenter)

}
