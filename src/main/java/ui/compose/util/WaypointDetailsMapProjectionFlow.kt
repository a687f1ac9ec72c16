/*
 * Cold flow wrapper: each collect runs the upstream flow and sends every triple through a fresh
 * WaypointDetailsMapProjectionCollector. That collector emits projection and corner-radius pairs
 * to the caller.
 */
package ui.compose.util

import geomath.GeoPoint2d
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Wires the upstream flow to [WaypointDetailsMapProjectionCollector]. */
internal class WaypointDetailsMapProjectionFlow(
  private val upstream: Flow< Triple< GeoPoint2d, Float, Pair< Int, Int > > >,
  private val helper: SavedTabHelper
) : Flow<Any?> {
  override suspend fun collect(collector: FlowCollector<Any?>) {
    upstream.collect( WaypointDetailsMapProjectionCollector( collector, helper ) )
  }
}
