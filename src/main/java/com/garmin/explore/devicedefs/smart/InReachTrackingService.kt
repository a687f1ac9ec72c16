package com.garmin.explore.devicedefs.smart

import app.model.InReachTrackingSetting
import app.model.TrackingSettings
import app.model.ValueWrapper
import java.util.UUID

/**
 * The inReach tracking service's messages between the app and a device (LiveTrackProtoMapper maps
 * them to and from the wire): requests, the device's responses and its notifications.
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

    /** Asks for the settings, up to [maxSettingsVersion]. */
    data class CurrentSettingsRequest(val maxSettingsVersion: UInt) : InReachTrackingService()

    data class TrackingStateResponse(
        val status: Status,
        val tracking: TrackingState?,
        val settings: TrackingSettings?,
        val sessionUuid: UUID?,
    ) : InReachTrackingService() {
        enum class Status { OK, GENERIC_ERROR }
    }

    data class StartTrackingResponse(val status: StartTrackingResponseStatus) : InReachTrackingService()

    data class StopTrackingResponse(val status: StopTrackingResponseStatus) : InReachTrackingService()

    data class CurrentSettingsResponse(
        val status: InReachTrackingSettingError,
        val settings: TrackingSettings?,
    ) : InReachTrackingService()

    /** The values [setting] may take: the numbers first, then the special values. */
    data class LegalUintListValuesResponse(
        val status: InReachTrackingSettingError,
        val setting: LiveTrackSettingType?,
        val legalValues: List<ValueWrapper>,
    ) : InReachTrackingService()

    data class ChangeUintListSettingResponse(val status: InReachTrackingSettingError) : InReachTrackingService()

    data class TrackingSubscribeResponse(val status: Status) : InReachTrackingService() {
        enum class Status { OK, GENERIC_ERROR }
    }

    /** The device's tracking state, settings and session, sent when one of them changes. */
    data class TrackingStatusNotification(
        val tracking: TrackingState,
        val settings: TrackingSettings?,
        val sessionUuid: UUID?,
    ) : InReachTrackingService()

    /** The settings whose legal values changed. */
    data class LegalValuesChangedNotification(
        val changedSettings: Set<LiveTrackSettingType>,
    ) : InReachTrackingService()
}
