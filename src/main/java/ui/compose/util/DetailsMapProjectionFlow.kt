/*
 * Cold flow: each collect subscribes to upstream and passes every triple through a new
 * DetailsMapProjectionCollector bound to the caller's collector.
 */
package ui.compose.util

import geomath.GeoRect2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DetailsMapProjectionFlow(
  private val upstream: Flow< Triple< GeoRect2, Float, Pair< Int, Int > > >,
  private val helper: SavedTabHelper
) : Flow<Any?> {
  override suspend fun collect( collector: FlowCollector<Any?> ) {
    upstream.collect( DetailsMapProjectionCollector( collector, helper ) )
  }
}
