package app.explore

import app.device.UnitId
import com.garmin.proto.generated.GDISmartProto

interface SmartResponseHandler {
    suspend fun respondToRequest(
        unitId: UnitId,
        address: String,
        smart: GDISmartProto.Smart,
    ): SmartResult

    /**
     * Outcome of respondToRequest. Only Response carries a reply message; Idle and Cancelled carry no
     * data.
     */
    sealed class SmartResult {
        object Idle : SmartResult()
        object Cancelled : SmartResult()
        data class Response(val smart: GDISmartProto.Smart) : SmartResult()
    }
}
