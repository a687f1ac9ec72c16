package devices.gdi

import com.garmin.explore.deviceinteraction.SingleUseHolder
import com.garmin.explore.deviceinteraction.navigation.NavigationManager.NavigationSessionDeviceEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect collects upstream anew and forwards only NavigationStopped events through
 * NavigationStoppedFilterCollector.
 */
class NavigationStoppedFilterFlow(
    private val upstream: Flow<SingleUseHolder<NavigationSessionDeviceEvent>>
): Flow<SingleUseHolder<NavigationSessionDeviceEvent>> {
    override suspend fun collect(collector: FlowCollector<SingleUseHolder<NavigationSessionDeviceEvent>>) {
        upstream.collect(NavigationStoppedFilterCollector(collector))
    }
}
