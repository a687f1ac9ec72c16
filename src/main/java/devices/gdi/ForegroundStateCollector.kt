/*
 * Collects a Boolean foreground flow and passes each emitted flag to the device adapter's refresh.
 */
package devices.gdi

import kotlinx.coroutines.flow.FlowCollector

class ForegroundStateCollector(
    private val service: GdiForegrounderService,
) : FlowCollector<Boolean> {
    suspend fun emitForegroundState(inForeground: Boolean) {
        service.deviceAdapter.refreshDevices(inForeground)
    }

    /**
     * Each value the flow emits triggers one refresh, in emission order.
     */
    override suspend fun emit(value: Boolean) = emitForegroundState(value)
}
