/*
 * Lists the outcomes of starting a sync: started, accepted, completed with an end reason, an
 * exception, a failed send, rejected, busy, or unavailable.
 */
package com.garmin.smart.gix

import com.garmin.explore.devicedefs.smart.GixServiceModel

sealed class StartSyncResult {

    object Started : StartSyncResult()

    object Accepted : StartSyncResult()

    data class CompletedWithReason(val reason: GixServiceModel.SessionEndReason) : StartSyncResult()

    data class Error(val e: Throwable) : StartSyncResult()

    data class FailedToSendStartSync(val failedToSendError: ServiceResult) : StartSyncResult()

    object Rejected : StartSyncResult()

    object Busy : StartSyncResult()

    object Unavailable : StartSyncResult()
}
