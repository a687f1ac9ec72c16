package ui.compose.util

import geomath.GeoRect2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A cold Flow that maps upstream (rect, screen size) pairs to fitted map projections
 * while delegating collection to the small ChartDetailsMapProjectionCollector class.
 */
internal class ChartDetailsMapProjectionFlow(
  private val upstream: Flow<Pair< GeoRect2, Pair< Int, Int > >>,
  private val helper: SavedTabHelper
) : Flow<Any?> {
  /**
   * Cold flow: every collect starts its own upstream collection through a new collector.
   */
  override suspend fun collect( collector: FlowCollector<Any?> ) {
    upstream.collect( ChartDetailsMapProjectionCollector( collector, helper ) )
  }
}
