package com.garmin.explore.devicedefs.smart

import app.model.InReachTrackingSetting

/**
 * The inReach tracking service's messages that the app sends a device (LiveTrackProtoMapper maps
 * them to the wire). Only the requests that GenericSyncMessageHandler takes are written so far.
 */
sealed class InReachTrackingService {
    object TrackingStateRequest : InReachTrackingService()
    object StartTrackingRequest : InReachTrackingService()
    object StopTrackingRequest : InReachTrackingService()

    /** Asks which values [setting] may take. */
    data class LegalUintListValuesRequest(val setting: LiveTrackSettingType) : InReachTrackingService()

    /** Sets one setting to a value. */
    data class ChangeUintListSettingRequest(val setting: InReachTrackingSetting) : InReachTrackingService()

    /** Which notifications the device is to send; null leaves a kind unasked. */
    data class TrackingSubscribeRequest(
        val wantStatus: Boolean?,
        val wantLegalValuesChanged: Boolean?,
    ) : InReachTrackingService()
}
