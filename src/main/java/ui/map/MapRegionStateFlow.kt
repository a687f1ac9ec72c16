/*
 * Adapts a stream of listener states into flag-and-region pairs. Each collect subscribes to
 * upstream anew and wraps the caller's collector in a MapRegionStateCollector.
 */
package ui.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MapRegionStateFlow(
  private val upstream: Flow<MapAutomaticDownloadGestureListenerState>,
  private val listener: MapAutomaticDownloadGestureListener,
) :
  Flow<Pair<Boolean, MapRegion>> {


  override suspend fun collect(collector: FlowCollector<Pair<Boolean, MapRegion>>) {
    upstream.collect(MapRegionStateCollector(collector, listener))
  }

}
