package app.model

import com.garmin.explore.devicedefs.smart.GixServiceModel.GixResponse

sealed class RequestResult {
    /**
     * Idle and Loading have no equals, so separate instances compare unequal.
     */
    class Idle : RequestResult()
    class Loading : RequestResult()
    data class Response(val message: GixResponse) : RequestResult()
    data class Error(val e: Throwable) : RequestResult()
}
