/*
 * Wraps a stream of rendered-type lists so each collection runs it through a
 * RenderedResultMapCollector, giving the caller MapRenderedResultState values instead of raw
 * lists.
 */
package ui.map

import com.garmin.mapengine.MapRenderedType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RenderedResultMapFlow(
  private val upstream: Flow<List<MapRenderedType>>,
  private val listener: MapAutomaticDownloadGestureListener,
) :
  Flow<MapRenderedResultState> {

  override suspend fun collect(collector: FlowCollector<MapRenderedResultState>) {
    upstream.collect(RenderedResultMapCollector(collector, listener))
  }
}
