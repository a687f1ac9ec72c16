package com.garmin.smart.gix

/**
 * Outcome of sendItems or sendGroups; handleSendResult takes it back.
 */
sealed class SendResult {

    object Sent : SendResult()

    object Queued : SendResult()

    /** Failure while processing the peer's response */
    data class Error(val e: ResponseFailure) : SendResult()

    /** Failure while trying to send */
    data class FailedToSend(val error: ServiceResult) : SendResult()

    object Aborted : SendResult()
}
