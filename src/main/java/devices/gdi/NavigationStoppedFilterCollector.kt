/*
 * Forwards only navigation-stopped events downstream and silently drops the rest.
 */
package devices.gdi

import com.garmin.explore.deviceinteraction.SingleUseHolder
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate.NavigationEvent
import kotlinx.coroutines.flow.FlowCollector

class NavigationStoppedFilterCollector(
    private val downstream: FlowCollector<SingleUseHolder<NavigationEvent>>
): FlowCollector<SingleUseHolder<NavigationEvent>> {
    override suspend fun emit(value: SingleUseHolder<NavigationEvent>) {
        // Peeks instead of taking, so the event stays available for a downstream collector to
        // take.
        if (value.peekValue() is NavigationEvent.NavigationStopped) {
            downstream.emit(value)
        }
    }
}
