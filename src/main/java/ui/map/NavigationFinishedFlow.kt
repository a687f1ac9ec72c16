/*
 * A flow that, on each collection, runs the upstream holder flow through a
 * NavigationFinishedCollector, so collectors see only NavigationFinished holders.
 */
package ui.map

import com.garmin.explore.deviceinteraction.SingleUseHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NavigationFinishedFlow(
    private val upstream: Flow<SingleUseHolder<*>>
) : Flow<SingleUseHolder<*>> {

  override suspend fun collect(collector: FlowCollector<SingleUseHolder<*>>) {
    upstream.collect(NavigationFinishedCollector(collector))
  }
}
