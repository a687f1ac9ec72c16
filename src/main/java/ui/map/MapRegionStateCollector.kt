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
    // The viewport is read again on every state change, so the region matches the map at emit
    // time.
    val mapViewport = listener.mapViewModel.getMapViewport()
    val canAutomaticallyDownload = shouldCallAutomaticDownloads(value, mapViewport)
    val currentRegion = MapRegion(
      mapViewRectangle = mapViewport.getVisibleRect(),
      densityLevel = mapViewport.getDensityDpi(),
    )
    val regionState = canAutomaticallyDownload to currentRegion
    return downstream.emit(regionState)
  }

  /**
   * All three must hold: a pending render, density of at least 7, and a valid center. For example,
   * density 6 gives false.
   */
  private fun shouldCallAutomaticDownloads(
    state: MapAutomaticDownloadGestureListenerState,
    viewport: MapViewport,
  ): Boolean =
    state.isRenderPending &&
      viewport.getDensityDpi() >= 7 &&
      GeoMath.isValidPoint(viewport.getMapCenter())

}
