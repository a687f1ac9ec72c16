/*
 * Converts the device's navigation responses and state types into NavigationSessionStatus values,
 * and decides which error types count as recoverable. Mapping a response always produces a status.
 * Mapping a state returns null when there is no state. isRecoverableError backs
 * DeviceError.isRecoverable, which in turn drives canProceed.
 */
package com.garmin.explore.deviceinteraction.navigation

import com.garmin.explore.devicedefs.smart.NavigationResponseStatus
import com.garmin.explore.devicedefs.smart.NavigationState
import com.garmin.explore.deviceinteraction.navigation.NavigationSessionStatus.CalculatingStatus
import com.garmin.explore.deviceinteraction.navigation.NavigationSessionStatus.DeviceError
import com.garmin.explore.deviceinteraction.navigation.NavigationSessionStatus.NeedsItemStatus
import com.garmin.explore.deviceinteraction.navigation.NavigationSessionStatus.StartedStatus
import com.garmin.explore.deviceinteraction.navigation.NavigationSessionStatus.StoppedStatus

/**
 * Only GpsOff, GpsNoFix and DeviceNotConnected are recoverable. For example,
 * DeviceError(ErrorType.DeviceBusy) gives false here, so its canProceed is false. The list is
 * rebuilt on every call.
 */
internal fun isRecoverableError(errorType: ErrorType): Boolean = listOf(
    ErrorType.GpsOff,
    ErrorType.GpsNoFix,
    ErrorType.DeviceNotConnected
).contains(errorType)

/**
 * A missing response (null receiver) gives the same generic device error as an explicit Failed
 * response.
 */
internal fun NavigationResponseStatus?.toSessionStatusFromResponse(): NavigationSessionStatus =
    when (this) {
        NavigationResponseStatus.NeedItem -> NeedsItemStatus
        NavigationResponseStatus.Calculating -> CalculatingStatus
        NavigationResponseStatus.Failed -> DeviceError(ErrorType.Generic)
        null -> DeviceError(ErrorType.Generic)
    }

internal fun NavigationState.StateType?.toSessionStatusFromState(): NavigationSessionStatus? = when (this) {
    NavigationState.StateType.StartNav -> StartedStatus
    NavigationState.StateType.StopNav -> StoppedStatus
    NavigationState.StateType.Calculating -> CalculatingStatus
    NavigationState.StateType.DeviceBusy -> DeviceError(ErrorType.DeviceBusy)
    NavigationState.StateType.GpsOff -> DeviceError(ErrorType.GpsOff)
    NavigationState.StateType.GpsNoFix -> DeviceError(ErrorType.GpsNoFix)
    // All calculation failures and invalid start or end points collapse into CalculationError,
    // which isRecoverableError does not list, so these statuses never allow proceeding.
    NavigationState.StateType.CalcTruncated,
    NavigationState.StateType.CalcOverflow,
    NavigationState.StateType.CalcCancelled,
    NavigationState.StateType.Failed,
    NavigationState.StateType.InvStart,
    NavigationState.StateType.InvEnd -> DeviceError(ErrorType.CalculationError)
    // A null state stays null rather than becoming an error, so callers can tell "no state
    // reported" apart from a failure.
    null -> null
}
