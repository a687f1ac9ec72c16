package devices.gdi

import com.garmin.explore.deviceinteraction.SingleUseHolder
import com.garmin.explore.deviceinteraction.navigation.NavigationManager.NavigationSessionDeviceEvent
import kotlinx.coroutines.flow.FlowCollector

class NavigationStoppedFilterCollector(
    private val downstream: FlowCollector<SingleUseHolder<NavigationSessionDeviceEvent>>
): FlowCollector<SingleUseHolder<NavigationSessionDeviceEvent>> {
    override suspend fun emit(value: SingleUseHolder<NavigationSessionDeviceEvent>) {
        // Only NavigationStopped events pass. Peeking leaves the holder unconsumed, so downstream
        // can still take it.
        if (value.peekValue() is NavigationSessionDeviceEvent.NavigationStopped) {
            downstream.emit(value)
        }
    }
}
