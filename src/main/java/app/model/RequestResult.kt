package app.model

import com.garmin.explore.devicedefs.smart.GixServiceModel.GixResponse

sealed class RequestResult {
    /**
     * Idle and Loading have no equals, so separate instances compare unequal.
     */
    class Idle : RequestResult()
    class Loading : RequestResult()
    data class Success(val message: GixResponse) : RequestResult()
    data class Failure(val cause: Throwable) : RequestResult()
}
