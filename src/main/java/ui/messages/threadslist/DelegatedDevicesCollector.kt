package ui.messages.threadslist

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector

internal class DelegatedDevicesCollector(
    private val fragment: MessageThreadsListFragment,
) : FlowCollector<Set<UnitId>> {
    /**
     * Each emitted set is handled in full, one device after another; an empty set does nothing.
     */
    override suspend fun emit(value: Set<UnitId>) = handleDelegatedDevices(value)

    // For each delegated device, stop its sync first and then remove its messaging data.
    private suspend fun handleDelegatedDevices(devices: Set<UnitId>) = devices.forEach { unitId ->
        fragment.deviceSyncService.cancelInReachSync(unitId)
        fragment.messengerIntegrationService.deleteInReachData(unitId)
    }
}
