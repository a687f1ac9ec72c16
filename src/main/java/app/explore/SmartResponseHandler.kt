package app.explore

import app.device.UnitId
import com.garmin.proto.generated.GDISmartProto

interface SmartResponseHandler {
    suspend fun sendSmart(
        unitId: UnitId,
        address: String,
        smart: GDISmartProto.Smart,
    ): SmartResult

    /**
     * Outcome of sendSmart. Only Response carries a reply message; Idle and Cancelled carry no
     * data.
     */
    sealed class SmartResult {
        object Idle : SmartResult()
        object Cancelled : SmartResult()
        data class Response(val smart: GDISmartProto.Smart) : SmartResult()
    }
}
