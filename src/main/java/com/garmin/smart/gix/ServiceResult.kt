/*
 * Reasons a send can fail, carried by SendResult.FailedToSend.
 */
package com.garmin.smart.gix

sealed class ServiceResult {

    object NotStarted : ServiceResult()

    object Cancelled : ServiceResult()

    data class AppError(val e: Throwable) : ServiceResult()
}
