package devices.gdi

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector

internal class DelegateDevicesCollector(
    private val service: GdiForegrounderService
) : FlowCollector<List<UnitId>> {
    override suspend fun emit(value: List<UnitId>) {
        for (unitId in value) {
            // check if already delegated
            if (!service.messengerIntegrationService.isUnitDelegated(unitId)) {
                service.messengerIntegrationService.addUnitId(unitId)
            }
        }

        // Runs even when the emitted list is empty, and covers every id unitIds holds, not
        // only those emitted above.
        val unitIds = service.messengerIntegrationService.unitIds
        for (unitId in unitIds) {
            service.deviceSyncService.cancelInReachSync(unitId)
            service.messengerIntegrationService.deleteInReachData(unitId)
        }
    }
}
