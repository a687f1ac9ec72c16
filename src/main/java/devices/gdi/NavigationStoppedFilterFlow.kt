/*
 * Wraps an upstream flow of navigation events so that each collect passes every event through
 * NavigationStoppedFilterCollector, delivering only navigation-stopped events to the caller's
 * collector.
 */
package devices.gdi

import com.garmin.explore.deviceinteraction.SingleUseHolder
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate.NavigationEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NavigationStoppedFilterFlow(
    private val upstream: Flow<SingleUseHolder<NavigationEvent>>
): Flow<SingleUseHolder<NavigationEvent>> {
    override suspend fun collect(collector: FlowCollector<SingleUseHolder<NavigationEvent>>) {
        upstream.collect(NavigationStoppedFilterCollector(collector))
    }
}
