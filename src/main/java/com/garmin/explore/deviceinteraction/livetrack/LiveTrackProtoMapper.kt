/*
 * Translates the InReach tracking messages between the app's Kotlin model and the generated
 * protobuf classes, in both directions. Outgoing traffic enters at toSmart. fillServiceBuilder
 * picks the per-message converter for the model subtype, and the filled service builder is wrapped
 * in a Smart envelope. Incoming traffic enters at fromSmart, which unwraps the envelope and probes
 * each message field in a fixed order. Every message converter relies on the shared type
 * converters at the bottom for settings, status enums, tracking state and special values. Unsigned
 * model numbers travel as the signed ints of the Java protobuf API, and optional model fields are
 * written only when non-null and read back only behind a has-check, so null survives a round trip.
 */
package com.garmin.explore.deviceinteraction.livetrack

import com.garmin.dataformat.Epoch
import com.garmin.explore.deviceinteraction.toJavaUuid
import com.garmin.explore.deviceinteraction.toProtoUuid
import com.garmin.explore.devicedefs.smart.InReachTrackingService
import com.garmin.explore.devicedefs.smart.InReachTrackingSettingError
import com.garmin.explore.devicedefs.smart.LiveTrackSettingType
import com.garmin.explore.devicedefs.smart.StartTrackingResponseStatus
import com.garmin.explore.devicedefs.smart.StopTrackingResponseStatus
import com.garmin.proto.generated.GDIInReachTracking
import com.garmin.proto.generated.GDISmartProto
import app.model.InReachTrackingSetting
import app.model.TrackingPointDateRangeQuery
import app.model.TrackingSettings
import app.model.ValueWrapper
import app.smart.InReachTrackingExtensions
import time.EpochConverter
import java.util.concurrent.TimeUnit

/**
 * The class declares no fields, so one instance can serve any number of callers. Most converters
 * are member extensions, so code outside the class needs an instance as dispatch receiver (for
 * example inside with(mapper)) to call them.
 */
class LiveTrackProtoMapper {

    /**
     * Wraps the service message in a Smart envelope via InReachTrackingExtensions.
     */
    fun toSmart(service: InReachTrackingService): GDISmartProto.Smart {
        // A fresh builder for each call. fillServiceBuilder sets the one message field that
        // matches the model subtype and returns this same builder, which is then passed to
        // InReachTrackingExtensions.wrap as a builder rather than a built message.
        val builder = GDIInReachTracking.InReachTrackingService.newBuilder()
        return InReachTrackingExtensions.wrap(builder.fillServiceBuilder(service))
    }

    /**
     * Yields null in two cases: InReachTrackingExtensions.fromSmart finds no tracking service in
     * the envelope, or the service has none of the message fields probed by
     * fromProtoInReachTrackingService.
     */
    fun fromSmart(smart: GDISmartProto.Smart): InReachTrackingService? =
        InReachTrackingExtensions.fromSmart(smart)?.fromProtoInReachTrackingService()

    /**
     * The when is an expression without an else branch, so it compiles only while every
     * InReachTrackingService subtype is listed, and a new subtype must get a branch here. The
     * singleton requests are matched by equality. The other subtypes use an is check, which
     * smart-casts service for their converter.
     */
    private fun GDIInReachTracking.InReachTrackingService.Builder.fillServiceBuilder(service: InReachTrackingService): GDIInReachTracking.InReachTrackingService.Builder =
        when (service) {
            // For the object branches the object itself is the receiver. Its converter ignores it
            // and returns an empty default instance, because these requests carry no fields.
            InReachTrackingService.TrackingStateRequest -> setTrackingStateRequest(InReachTrackingService.TrackingStateRequest.toProtoTrackingStateRequest())
            is InReachTrackingService.TrackingStateResponse -> setTrackingStateResponse(service.toProtoTrackingStateResponse())

            InReachTrackingService.StartTrackingRequest -> setStartTrackingRequest(InReachTrackingService.StartTrackingRequest.toProtoStartTrackingRequest())
            is InReachTrackingService.StartTrackingResponse -> setStartTrackingResponse(service.toProtoStartTrackingResponse())

            InReachTrackingService.StopTrackingRequest -> setStopTrackingRequest(InReachTrackingService.StopTrackingRequest.toProtoStopTrackingRequest())
            is InReachTrackingService.StopTrackingResponse -> setStopTrackingResponse(service.toProtoStopTrackingResponse())

            is InReachTrackingService.CurrentSettingsRequest -> setCurrentSettingsRequest(service.toProtoCurrentSettingsRequest())
            is InReachTrackingService.CurrentSettingsResponse -> setCurrentSettingsResponse(service.toProtoCurrentSettingsResponse())

            is InReachTrackingService.LegalUintListValuesRequest -> setLegalUintListValuesRequest(service.toProtoLegalUintListValuesRequest())
            is InReachTrackingService.LegalUintListValuesResponse -> setLegalUintListValuesResponse(service.toProtoLegalUintListValuesResponse())

            is InReachTrackingService.ChangeUintListSettingRequest -> setChangeUintListSettingRequest(service.toProtoChangeUintListSettingRequest())
            is InReachTrackingService.ChangeUintListSettingResponse -> setChangeUintListSettingResponse(service.toProtoChangeUintListSettingResponse())

            is InReachTrackingService.TrackingSubscribeRequest -> setTrackingSubscribeRequest(service.toProtoTrackingSubscribeRequest())
            is InReachTrackingService.TrackingSubscribeResponse -> setTrackingSubscribeResponse(service.toProtoTrackingSubscribeResponse())

            is InReachTrackingService.TrackingStatusNotification -> setTrackingStatusNotification(service.toProtoTrackingStatusNotification())
            is InReachTrackingService.LegalValuesChangedNotification -> setLegalValuesChangedNotification(service.toProtoLegalValuesChangedNotification())
        }

    /**
     * Probes the fields in the listed order and returns the result for the first field present. If
     * more than one were set, the earlier check would win. A service with none of them set gives
     * null rather than an exception, and fromSmart passes that null on.
     */
    fun GDIInReachTracking.InReachTrackingService.fromProtoInReachTrackingService(): InReachTrackingService? {
        return when {
            hasTrackingStateRequest() -> getTrackingStateRequest().fromTrackingStateRequest()
            hasTrackingStateResponse() -> getTrackingStateResponse().fromTrackingStateResponse()

            hasStartTrackingRequest() -> getStartTrackingRequest().fromStartTrackingRequest()
            hasStartTrackingResponse() -> getStartTrackingResponse().fromStartTrackingResponse()

            hasStopTrackingRequest() -> getStopTrackingRequest().fromStopTrackingRequest()
            hasStopTrackingResponse() -> getStopTrackingResponse().fromStopTrackingResponse()

            hasCurrentSettingsRequest() -> getCurrentSettingsRequest().fromCurrentSettingsRequest()
            hasCurrentSettingsResponse() -> getCurrentSettingsResponse().fromCurrentSettingsResponse()

            hasLegalUintListValuesRequest() -> getLegalUintListValuesRequest().fromLegalUintListValuesRequest()
            hasLegalUintListValuesResponse() -> getLegalUintListValuesResponse().fromLegalUintListValuesResponse()

            hasChangeUintListSettingRequest() -> getChangeUintListSettingRequest().fromChangeUintListSettingRequest()
            hasChangeUintListSettingResponse() -> getChangeUintListSettingResponse().fromChangeUintListSettingResponse()

            hasTrackingSubscribeRequest() -> getTrackingSubscribeRequest().fromTrackingSubscribeRequest()
            hasTrackingSubscribeResponse() -> getTrackingSubscribeResponse().fromTrackingSubscribeResponse()

            hasTrackingStatusNotification() -> getTrackingStatusNotification().fromTrackingStatusNotification()
            hasLegalValuesChangedNotification() -> getLegalValuesChangedNotification()
                .fromLegalValuesChangedNotification()

            else -> null
        }
    }

    // requests

    fun InReachTrackingService.TrackingStateRequest.toProtoTrackingStateRequest(): GDIInReachTracking.TrackingStateRequest {
        // Protobuf messages are immutable, so the shared default instance can stand for every
        // empty tracking-state request without building a new one.
        return GDIInReachTracking.TrackingStateRequest.getDefaultInstance()
    }

    /**
     * The proto carries nothing to copy, so decoding just returns the model singleton. The start
     * and stop request pairs below work the same way.
     */
    fun GDIInReachTracking.TrackingStateRequest.fromTrackingStateRequest(): InReachTrackingService.TrackingStateRequest {
        return InReachTrackingService.TrackingStateRequest
    }

    fun InReachTrackingService.StartTrackingRequest.toProtoStartTrackingRequest(): GDIInReachTracking.StartTrackingRequest {
        return GDIInReachTracking.StartTrackingRequest.getDefaultInstance()
    }

    fun GDIInReachTracking.StartTrackingRequest.fromStartTrackingRequest()
    : InReachTrackingService.StartTrackingRequest {
        return InReachTrackingService.StartTrackingRequest
    }

    fun InReachTrackingService.StopTrackingRequest.toProtoStopTrackingRequest(): GDIInReachTracking.StopTrackingRequest {
        return GDIInReachTracking.StopTrackingRequest.getDefaultInstance()
    }

    fun GDIInReachTracking.StopTrackingRequest.fromStopTrackingRequest()
    : InReachTrackingService.StopTrackingRequest {
        return InReachTrackingService.StopTrackingRequest
    }

    fun InReachTrackingService.CurrentSettingsRequest.toProtoCurrentSettingsRequest(): GDIInReachTracking.CurrentSettingsRequest {
        // maxSettingsVersion is a UInt, and toInt keeps its bits. Values above Int.MAX_VALUE are
        // sent as negative ints: 4294967295u becomes -1, and toUInt in fromCurrentSettingsRequest
        // turns -1 back into 4294967295u.
        val builder = GDIInReachTracking.CurrentSettingsRequest.newBuilder()
            .setMaxSettingsVersion(maxSettingsVersion.toInt())
        return builder.build()
    }

    fun GDIInReachTracking.CurrentSettingsRequest.fromCurrentSettingsRequest()
    : InReachTrackingService.CurrentSettingsRequest {
        return InReachTrackingService.CurrentSettingsRequest(
            maxSettingsVersion = this.maxSettingsVersion.toUInt()
        )
    }

    fun InReachTrackingService.LegalUintListValuesRequest.toProtoLegalUintListValuesRequest(): GDIInReachTracking.LegalUintListValuesRequest {
        // Only the setting key is sent. toProtoUintListSetting maps each of the three
        // LiveTrackSettingType constants to its own proto constant.
        return GDIInReachTracking.LegalUintListValuesRequest.newBuilder()
            .setSetting(setting.toProtoUintListSetting())
            .build();
    }

    fun GDIInReachTracking.LegalUintListValuesRequest.fromLegalUintListValuesRequest(): InReachTrackingService.LegalUintListValuesRequest {
        return InReachTrackingService.LegalUintListValuesRequest(
            setting = this.setting.fromProtoUintListSetting()
        )
    }

    fun InReachTrackingService.ChangeUintListSettingRequest.toProtoChangeUintListSettingRequest(): GDIInReachTracking.ChangeUintListSettingRequest {
        // The whole model setting, key plus optional value, becomes one UintListSettingValue
        // through the shared toProtoUintListSettingValue below.
        return GDIInReachTracking.ChangeUintListSettingRequest.newBuilder()
            .setValue(setting.toProtoUintListSettingValue())
            .build()
    }

    fun GDIInReachTracking.ChangeUintListSettingRequest.fromChangeUintListSettingRequest()
    : InReachTrackingService.ChangeUintListSettingRequest {
        // The inverse path goes through toLiveTrackSettingValue, so a request that carried neither
        // a number nor a special marker decodes to a setting whose value is null.
        return InReachTrackingService.ChangeUintListSettingRequest(this.value.toLiveTrackSettingValue())
    }

    fun InReachTrackingService.TrackingSubscribeRequest.toProtoTrackingSubscribeRequest(): GDIInReachTracking.TrackingSubscribeRequest {
        val builder = GDIInReachTracking.TrackingSubscribeRequest.newBuilder()
        // Each flag is set only when non-null and is otherwise left absent. This keeps "not asked"
        // apart from an explicit false in the encoded message.
        wantStatus?.let { builder.setWantStatus(it) }
        wantLegalValuesChanged?.let { builder.setWantLegalValuesChanged(it) }
        return builder.build()
    }

    fun GDIInReachTracking.TrackingSubscribeRequest.fromTrackingSubscribeRequest()
    : InReachTrackingService.TrackingSubscribeRequest {
        // The has-checks separate an absent flag from one set to false, so null, true and false
        // each come back unchanged after a round trip.
        return InReachTrackingService.TrackingSubscribeRequest(
            wantStatus = if (hasWantStatus()) wantStatus else null,
            wantLegalValuesChanged = if (hasWantLegalValuesChanged()) wantLegalValuesChanged else null,
        )
    }

    // responses

    fun InReachTrackingService.TrackingStateResponse.toProtoTrackingStateResponse(): GDIInReachTracking.TrackingStateResponse {
        // The status is always written. The three optional parts below are set only when the model
        // holds them, so a GENERIC_ERROR response can go out with the status alone.
        val builder = GDIInReachTracking.TrackingStateResponse.newBuilder()
            .setStatus(status.toProtoTrackingStateResponseStatus())

        tracking?.let { builder.setTracking(it.toProtoTrackingState()) }
        settings?.let { builder.setSettings(it.toProtoTrackingSettings()) }
        // The java.util UUID goes through the shared toProtoUuid extension. The decoder reverses
        // it with toJavaUuid, only when hasSessionUuid is true.
        sessionUuid?.let { builder.setSessionUuid(it.toProtoUuid()) }

        return builder.build()
    }

    fun GDIInReachTracking.TrackingStateResponse.fromTrackingStateResponse(): InReachTrackingService.TrackingStateResponse {
        // Each optional part is read only behind its has-check, so a part the sender omitted
        // decodes to null instead of to a default-valued message.
        return InReachTrackingService.TrackingStateResponse(
            status = this.status.fromTrackingStateResponseStatus(),
            tracking = if (hasTracking()) this.tracking.toTrackingState() else null,
            settings = if (hasSettings()) this.settings.toTrackingSettings() else null,
            sessionUuid = if (hasSessionUuid()) this.sessionUuid.toJavaUuid() else null,
        )
    }

    fun InReachTrackingService.StartTrackingResponse.toProtoStartTrackingResponse(): GDIInReachTracking.StartTrackingResponse {
        return GDIInReachTracking.StartTrackingResponse.newBuilder()
            .setStatus(status.toProtoStartTrackingStatus())
            .build()
    }

    fun GDIInReachTracking.StartTrackingResponse.fromStartTrackingResponse()
    : InReachTrackingService.StartTrackingResponse {
        return InReachTrackingService.StartTrackingResponse(
            status = this.status.fromProtoStartTrackingStatus()
        )
    }

    fun InReachTrackingService.StopTrackingResponse.toProtoStopTrackingResponse(): GDIInReachTracking.StopTrackingResponse {
        return GDIInReachTracking.StopTrackingResponse.newBuilder()
            .setStatus(status.toProtoStopTrackingStatus())
            .build()
    }

    fun GDIInReachTracking.StopTrackingResponse.fromStopTrackingResponse()
    : InReachTrackingService.StopTrackingResponse {
        return InReachTrackingService.StopTrackingResponse(
            status = this.status.fromProtoStopTrackingStatus()
        )
    }

    fun InReachTrackingService.CurrentSettingsResponse.toProtoCurrentSettingsResponse(): GDIInReachTracking.CurrentSettingsResponse {
        // The status is always written. The settings block is added only when present, for example
        // when the status reports an error and no settings came with it.
        val builder = GDIInReachTracking.CurrentSettingsResponse.newBuilder()
            .setStatus(status.toProtoSettingError())
        settings?.let { builder.setSettings(it.toProtoTrackingSettings()) }

        return builder.build()
    }

    fun GDIInReachTracking.CurrentSettingsResponse.fromCurrentSettingsResponse()
    : InReachTrackingService.CurrentSettingsResponse {
        return InReachTrackingService.CurrentSettingsResponse(
            status = this.status.fromProtoSettingError(),
            settings = if (hasSettings()) this.settings.toTrackingSettings() else null
        )
    }

    fun InReachTrackingService.LegalUintListValuesResponse.toProtoLegalUintListValuesResponse(): GDIInReachTracking.LegalUintListValuesResponse {
        // As with the other setting responses, the status is mandatory and the setting key
        // optional. The legal values are then split across two repeated fields.
        val builder = GDIInReachTracking.LegalUintListValuesResponse.newBuilder()
            .setStatus(status.toProtoSettingError())
        setting?.let { builder.setSetting(it.toProtoUintListSetting()) }
        // legalValues mixes plain numbers and special markers in one list, but the proto keeps
        // them apart. Only UIntValue entries land here, as ints with the same bit reinterpretation
        // as other UInts.
        builder.addAllLegalValues(legalValues.filterIsInstance<ValueWrapper.UIntValue>()
            .map { it.value.toInt() })
        // mapNotNull drops UIntValue entries, for which toProtoUintListSpecialValue returns null,
        // so no entry is written to both fields. Markers keep their relative order.
        builder.addAllLegalSpecialValues(legalValues.mapNotNull { it.toProtoUintListSpecialValue() })
        return builder.build()
    }

    fun GDIInReachTracking.LegalUintListValuesResponse.fromLegalUintListValuesResponse()
    : InReachTrackingService.LegalUintListValuesResponse {
        // Plain values are decoded first and the special ones appended after them, so the original
        // interleaving is lost. [NoneValue, UIntValue(30)] is sent as legalValues [30] and
        // legalSpecialValues [MOVING_INTERVAL_OFF], and comes back as [UIntValue(30), NoneValue].
        val legalUintValues = legalValuesList.map { ValueWrapper.UIntValue(it.toUInt()) }
        val legalSpecialValues = legalSpecialValuesList.map { it.fromProtoSpecialValue() }
        return InReachTrackingService.LegalUintListValuesResponse(
            status = this.status.fromProtoSettingError(),
            setting = if (hasSetting()) this.setting.fromProtoUintListSetting() else null,
            legalValues = legalUintValues + legalSpecialValues
        )
    }

    fun InReachTrackingService.ChangeUintListSettingResponse.toProtoChangeUintListSettingResponse(): GDIInReachTracking.ChangeUintListSettingResponse {
        return GDIInReachTracking.ChangeUintListSettingResponse.newBuilder()
            .setStatus(status.toProtoSettingError())
            .build()
    }

    fun GDIInReachTracking.ChangeUintListSettingResponse.fromChangeUintListSettingResponse()
    : InReachTrackingService.ChangeUintListSettingResponse {
        return InReachTrackingService.ChangeUintListSettingResponse(
            status = this.status.fromProtoSettingError()
        )
    }

    fun InReachTrackingService.TrackingSubscribeResponse.toProtoTrackingSubscribeResponse(): GDIInReachTracking.TrackingSubscribeResponse {
        return GDIInReachTracking.TrackingSubscribeResponse.newBuilder()
            .setStatus(status.toProtoTrackingSubscribeStatus())
            .build()
    }

    fun GDIInReachTracking.TrackingSubscribeResponse.fromTrackingSubscribeResponse()
    : InReachTrackingService.TrackingSubscribeResponse {
        return InReachTrackingService.TrackingSubscribeResponse(
            status = this.status.fromTrackingSubscribeStatus()
        )
    }

    // notifications

    fun InReachTrackingService.TrackingStatusNotification.toProtoTrackingStatusNotification(): GDIInReachTracking.TrackingStatusNotification {
        // tracking is required in the model, so it is always set. settings and sessionUuid are
        // added only when non-null, matching the optional fields of the state response.
        val builder = GDIInReachTracking.TrackingStatusNotification.newBuilder()
            .setTracking(tracking.toProtoTrackingState())
        settings?.let { builder.setSettings(it.toProtoTrackingSettings()) }
        sessionUuid?.let { builder.setSessionUuid(it.toProtoUuid()) }

        return builder.build()
    }

    fun GDIInReachTracking.TrackingStatusNotification.fromTrackingStatusNotification()
    : InReachTrackingService.TrackingStatusNotification {
        // tracking is read without a has-check, so a notification that lacks it decodes to
        // whatever the generated getter returns for an unset field. The other two parts stay null
        // when absent.
        return InReachTrackingService.TrackingStatusNotification(
            tracking = this.tracking.toTrackingState(),
            settings = if (hasSettings()) this.settings.toTrackingSettings() else null,
            sessionUuid = if (hasSessionUuid()) this.sessionUuid.toJavaUuid() else null,
        )
    }

    fun InReachTrackingService.LegalValuesChangedNotification.toProtoLegalValuesChangedNotification(): GDIInReachTracking.LegalValuesChangedNotification {
        val builder = GDIInReachTracking.LegalValuesChangedNotification.newBuilder()
            .addAllChangedUintLists(changedSettings.map { it.toProtoUintListSetting() })
        return builder.build()
    }

    fun GDIInReachTracking.LegalValuesChangedNotification.fromLegalValuesChangedNotification()
    : InReachTrackingService.LegalValuesChangedNotification {
        // toSet collapses repeats and keeps first-seen order. A list of MOVING_INTERVAL,
        // RESTING_DISTANCE, MOVING_INTERVAL decodes to the two-element set MovingInterval,
        // RestingDistance.
        return InReachTrackingService.LegalValuesChangedNotification(
            changedSettings = changedUintListsList.map { it.fromProtoUintListSetting() }.toSet()
        )
    }

    // types

    fun InReachTrackingSetting.toProtoUintListSettingValue()
    : GDIInReachTracking.UintListSettingValue {
        // The key is always written. A special marker goes to special, a UIntValue goes to value,
        // and a null value writes neither field, which decodes back as null.
        val builder = GDIInReachTracking.UintListSettingValue.newBuilder()
            .setSetting(key.toProtoUintListSetting())
        // toProtoUintListSpecialValue returns null for UIntValue, so this line acts only for the
        // three marker variants and the next line only for plain numbers. For any given value at
        // most one of the two fields is written.
        value?.toProtoUintListSpecialValue()?.let { builder.setSpecial(it) }
        (value as? ValueWrapper.UIntValue)?.let { builder.setValue(it.value.toInt()) }

        return builder.build()
    }

    fun GDIInReachTracking.UintListSettingValue.toLiveTrackSettingValue()
    : InReachTrackingSetting {
        val key = setting.fromProtoUintListSetting()
        // value is checked before special, so a message carrying both would decode to the plain
        // number. A message with neither gives an InReachTrackingSetting whose value is null.
        val value = when {
            hasValue() -> ValueWrapper.UIntValue(value = this.value.toUInt())
            hasSpecial() -> special.fromProtoSpecialValue()
            else -> null
        }
        return InReachTrackingSetting(key, value)
    }

    fun TrackingSettings.toProtoTrackingSettings(): GDIInReachTracking.TrackingSettings {
        // settingsVersion uses the same UInt-to-int bit reinterpretation as maxSettingsVersion.
        // Each setting keeps its list position, because map preserves order and toTrackingSettings
        // maps back in the same order.
        val builder = GDIInReachTracking.TrackingSettings.newBuilder()
            .setSettingsVersion(settingsVersion.toInt())
            .addAllUintListValues(
                settings.map { setting ->
                    setting.toProtoUintListSettingValue()
                }
            )
        return builder.build()
    }

    fun GDIInReachTracking.TrackingSettings.toTrackingSettings(): TrackingSettings {
        // Decoding mirrors the encoder field by field, so settingsVersion -1 on the wire becomes
        // 4294967295u here.
        return TrackingSettings(
            settingsVersion = settingsVersion.toUInt(),
            settings = uintListValuesList.map { it.toLiveTrackSettingValue() }
        )
    }

    fun InReachTrackingSettingError.toProtoSettingError()
    : GDIInReachTracking.SettingError {
        // Both directions of this pairing are hand-written tables without else. A constant added
        // on either side fails compilation until both tables cover it, and each pair must match
        // fromProtoSettingError for a status to round-trip.
        return when (this) {
            InReachTrackingSettingError.OK -> GDIInReachTracking.SettingError.SETTING_ERROR_OK
            InReachTrackingSettingError.ERROR_GENERIC -> GDIInReachTracking.SettingError.SETTING_ERROR_GENERIC
            InReachTrackingSettingError.ERROR_UNKNOWN_SETTING -> GDIInReachTracking.SettingError.SETTING_ERROR_UNKNOWN_SETTING
            InReachTrackingSettingError.ERROR_UNAVAILABLE_SETTING -> GDIInReachTracking.SettingError.SETTING_ERROR_UNAVAILABLE_SETTING
            InReachTrackingSettingError.ERROR_ILLEGAL_VALUE -> GDIInReachTracking.SettingError.SETTING_ERROR_ILLEGAL_VALUE
        }
    }

    fun GDIInReachTracking.SettingError.fromProtoSettingError()
    : InReachTrackingSettingError {
        return when (this) {
            GDIInReachTracking.SettingError.SETTING_ERROR_OK -> InReachTrackingSettingError.OK
            GDIInReachTracking.SettingError.SETTING_ERROR_GENERIC -> InReachTrackingSettingError.ERROR_GENERIC
            GDIInReachTracking.SettingError.SETTING_ERROR_UNKNOWN_SETTING -> InReachTrackingSettingError.ERROR_UNKNOWN_SETTING
            GDIInReachTracking.SettingError.SETTING_ERROR_UNAVAILABLE_SETTING -> InReachTrackingSettingError.ERROR_UNAVAILABLE_SETTING
            GDIInReachTracking.SettingError.SETTING_ERROR_ILLEGAL_VALUE -> InReachTrackingSettingError.ERROR_ILLEGAL_VALUE
        }
    }

    fun StartTrackingResponseStatus.toProtoStartTrackingStatus()
    : GDIInReachTracking.StartTrackingResponse.Status {
        // Five model statuses map one-to-one onto the proto's five constants. The inverse below
        // lists the same pairs in another order, which has no effect in a when over enum
        // constants.
        return when (this) {
            StartTrackingResponseStatus.Ok -> GDIInReachTracking.StartTrackingResponse.Status.OK
            StartTrackingResponseStatus.AlreadyTracking -> GDIInReachTracking.StartTrackingResponse.Status.ALREADY_TRACKING
            StartTrackingResponseStatus.GenericError -> GDIInReachTracking.StartTrackingResponse.Status.GENERIC_ERROR
            StartTrackingResponseStatus.NotActivated -> GDIInReachTracking.StartTrackingResponse.Status.NOT_ACTIVATED
            StartTrackingResponseStatus.MovingIntervalIsOff -> GDIInReachTracking.StartTrackingResponse.Status.MOVING_INTERVAL_IS_OFF
        }
    }

    fun GDIInReachTracking.StartTrackingResponse.Status.fromProtoStartTrackingStatus()
    : StartTrackingResponseStatus {
        return when (this) {
            GDIInReachTracking.StartTrackingResponse.Status.ALREADY_TRACKING -> StartTrackingResponseStatus.AlreadyTracking
            GDIInReachTracking.StartTrackingResponse.Status.OK -> StartTrackingResponseStatus.Ok
            GDIInReachTracking.StartTrackingResponse.Status.GENERIC_ERROR -> StartTrackingResponseStatus.GenericError
            GDIInReachTracking.StartTrackingResponse.Status.NOT_ACTIVATED -> StartTrackingResponseStatus.NotActivated
            GDIInReachTracking.StartTrackingResponse.Status.MOVING_INTERVAL_IS_OFF -> StartTrackingResponseStatus.MovingIntervalIsOff
        }
    }

    fun StopTrackingResponseStatus.toProtoStopTrackingStatus()
    : GDIInReachTracking.StopTrackingResponse.Status {
        // Pairs are fixed by this table, not by name. InSOSMode is sent as STOP_DISALLOWED, and
        // fromProtoStopTrackingStatus reports every received STOP_DISALLOWED as InSOSMode.
        return when (this) {
            StopTrackingResponseStatus.Ok -> GDIInReachTracking.StopTrackingResponse.Status.OK
            StopTrackingResponseStatus.InSOSMode -> GDIInReachTracking.StopTrackingResponse.Status.STOP_DISALLOWED
            StopTrackingResponseStatus.GenericError -> GDIInReachTracking.StopTrackingResponse.Status.GENERIC_ERROR
        }
    }

    fun GDIInReachTracking.StopTrackingResponse.Status.fromProtoStopTrackingStatus()
    : StopTrackingResponseStatus {
        return when (this) {
            GDIInReachTracking.StopTrackingResponse.Status.OK -> StopTrackingResponseStatus.Ok
            GDIInReachTracking.StopTrackingResponse.Status.STOP_DISALLOWED -> StopTrackingResponseStatus.InSOSMode
            GDIInReachTracking.StopTrackingResponse.Status.GENERIC_ERROR -> StopTrackingResponseStatus.GenericError
        }
    }

    fun InReachTrackingService.TrackingStateResponse.Status.toProtoTrackingStateResponseStatus()
    : GDIInReachTracking.TrackingStateResponse.Status {
        // A two-value status. The model enum and the proto enum must stay in step because neither
        // direction has an else branch.
        return when (this) {
            InReachTrackingService.TrackingStateResponse.Status.OK -> GDIInReachTracking.TrackingStateResponse.Status.OK
            InReachTrackingService.TrackingStateResponse.Status.GENERIC_ERROR -> GDIInReachTracking.TrackingStateResponse.Status.GENERIC_ERROR
        }
    }

    fun GDIInReachTracking.TrackingStateResponse.Status.fromTrackingStateResponseStatus()
    : InReachTrackingService.TrackingStateResponse.Status {
        return when (this) {
            GDIInReachTracking.TrackingStateResponse.Status.OK -> InReachTrackingService.TrackingStateResponse.Status.OK
            GDIInReachTracking.TrackingStateResponse.Status.GENERIC_ERROR -> InReachTrackingService.TrackingStateResponse.Status.GENERIC_ERROR
        }
    }

    fun TrackingPointDateRangeQuery.toProtoDateRangeQuery()
    : GDIInReachTracking.TrackingPointDateRangeQuery {
        // Every bound of the query is optional. A missing bound is left unset rather than written
        // as zero, so toDateRangeQuery gives null for it and not a zero bound.
        val builder = GDIInReachTracking.TrackingPointDateRangeQuery.newBuilder()
        // EpochConverter turns the date into unsigned seconds since the Unix epoch, and its value
        // property is what is stored. A null date, or a null from the conversion, leaves the field
        // unset.
        dateBeginInclusive?.let { EpochConverter.toUnsignedInt(it, TimeUnit.SECONDS, Epoch.UNIX) }?.let { seconds -> builder.setDateBegin(seconds.value) }
        dateEndInclusive?.let { EpochConverter.toUnsignedInt(it, TimeUnit.SECONDS, Epoch.UNIX) }?.let { seconds -> builder.setDateEnd(seconds.value) }
        // pointLimit is a UInt sent as int. A limit above Int.MAX_VALUE goes out negative and
        // toUInt restores it on decode.
        pointLimit?.let { builder.setPointLimit(it.toInt()) }
        sessionUuid?.let { builder.setSessionUuid(it.toProtoUuid()) }
        return builder.build()
    }

    fun GDIInReachTracking.TrackingPointDateRangeQuery.toDateRangeQuery()
    : TrackingPointDateRangeQuery {
        // Each field is read only behind its has-check. Dates are read as unsigned seconds and
        // converted with the same unit and epoch used by toProtoDateRangeQuery, so both directions
        // use one time scale.
        return TrackingPointDateRangeQuery(
            dateBeginInclusive = if (hasDateBegin()) {
                EpochConverter.toDate(this.dateBegin.toUInt(), TimeUnit.SECONDS, Epoch.UNIX)
            } else {
                null
            },
            dateEndInclusive = if (hasDateEnd()) {
                EpochConverter.toDate(this.dateEnd.toUInt(), TimeUnit.SECONDS, Epoch.UNIX)
            } else {
                null
            },
            pointLimit = if (hasPointLimit()) {
                this.pointLimit.toUInt()
            } else {
                null
            },
            sessionUuid = if (hasSessionUuid()) {
                this.sessionUuid.toJavaUuid()
            } else {
                null
            }
        )
    }

    fun com.garmin.explore.devicedefs.smart.TrackingPointInfo.toProtoTrackingPointInfo()
    : GDIInReachTracking.TrackingPointInfo {
        return GDIInReachTracking.TrackingPointInfo.newBuilder()
            .apply {
                // Inside apply the builder is the innermost receiver and has its own state and
                // type accessors. The labelled this@toProtoTrackingPointInfo is needed to read the
                // model's fields, since a bare state would read the builder's. Null fields are
                // left unset.
                this@toProtoTrackingPointInfo.state?.let { setState(it.toProtoTrackingState()) }
                this@toProtoTrackingPointInfo.type?.let { setType(it.toProtoPointType()) }
            }
            .build()
    }

    fun GDIInReachTracking.TrackingPointInfo.toTrackingPointInfo()
    : com.garmin.explore.devicedefs.smart.TrackingPointInfo {
        // Both fields are optional and read behind has-checks. A point info with neither set
        // decodes to an object whose state and type are both null.
        return com.garmin.explore.devicedefs.smart.TrackingPointInfo(
            state = if (hasState()) state.toTrackingState() else null,
            type = if (hasType()) type.fromProtoPointType() else null,
        )
    }

    private fun com.garmin.explore.devicedefs.smart.TrackingPointInfo.PointType.toProtoPointType()
    : GDIInReachTracking.TrackingPointInfo.PointType {
        // A private pairing used only by the point-info converters. The three point types map by
        // identical name in both directions.
        return when (this) {
            com.garmin.explore.devicedefs.smart.TrackingPointInfo.PointType.START -> GDIInReachTracking.TrackingPointInfo.PointType.START
            com.garmin.explore.devicedefs.smart.TrackingPointInfo.PointType.NORMAL -> GDIInReachTracking.TrackingPointInfo.PointType.NORMAL
            com.garmin.explore.devicedefs.smart.TrackingPointInfo.PointType.STOP -> GDIInReachTracking.TrackingPointInfo.PointType.STOP
        }
    }

    private fun GDIInReachTracking.TrackingPointInfo.PointType.fromProtoPointType()
    : com.garmin.explore.devicedefs.smart.TrackingPointInfo.PointType {
        return when (this) {
            GDIInReachTracking.TrackingPointInfo.PointType.START -> com.garmin.explore.devicedefs.smart.TrackingPointInfo.PointType.START
            GDIInReachTracking.TrackingPointInfo.PointType.NORMAL -> com.garmin.explore.devicedefs.smart.TrackingPointInfo.PointType.NORMAL
            GDIInReachTracking.TrackingPointInfo.PointType.STOP -> com.garmin.explore.devicedefs.smart.TrackingPointInfo.PointType.STOP
        }
    }

    fun com.garmin.explore.devicedefs.smart.TrackingState.toProtoTrackingState()
    : GDIInReachTracking.TrackingState {
        // The model's three tracking states map one-to-one onto the proto constants. This
        // converter and its inverse serve the state response, the status notification and point
        // info alike.
        return when (this) {
            com.garmin.explore.devicedefs.smart.TrackingState.Off -> GDIInReachTracking.TrackingState.TRACKING_STATE_OFF
            com.garmin.explore.devicedefs.smart.TrackingState.Normal -> GDIInReachTracking.TrackingState.TRACKING_STATE_NORMAL
            com.garmin.explore.devicedefs.smart.TrackingState.Emergency -> GDIInReachTracking.TrackingState.TRACKING_STATE_EMERGENCY
        }
    }

    fun GDIInReachTracking.TrackingState.toTrackingState()
    : com.garmin.explore.devicedefs.smart.TrackingState {
        return when (this) {
            GDIInReachTracking.TrackingState.TRACKING_STATE_OFF -> com.garmin.explore.devicedefs.smart.TrackingState.Off
            GDIInReachTracking.TrackingState.TRACKING_STATE_NORMAL -> com.garmin.explore.devicedefs.smart.TrackingState.Normal
            GDIInReachTracking.TrackingState.TRACKING_STATE_EMERGENCY -> com.garmin.explore.devicedefs.smart.TrackingState.Emergency
        }
    }

    private fun ValueWrapper.toProtoUintListSpecialValue(): GDIInReachTracking.UintListSettingSpecialValue? {
        return when (this) {
            // Each of the three wrapper variants stands for one special marker, and
            // fromProtoSpecialValue holds the inverse table, so a special value comes back as the
            // same variant. Callers rely on the null returned for UIntValue to tell numbers from
            // markers.
            ValueWrapper.NoneValue -> GDIInReachTracking.UintListSettingSpecialValue.MOVING_INTERVAL_OFF
            ValueWrapper.EmptyValue -> GDIInReachTracking.UintListSettingSpecialValue.RESTING_INTERVAL_SAME_AS_MOVING
            ValueWrapper.UnknownValue -> GDIInReachTracking.UintListSettingSpecialValue.RESTING_DISTANCE_OFF
            is ValueWrapper.UIntValue -> null // Not a special uint value, ignore it
        }
    }

    /**
     * This table has no else and never returns null, unlike the encoder above. Every proto marker
     * decodes to a wrapper variant.
     */
    private fun GDIInReachTracking.UintListSettingSpecialValue.fromProtoSpecialValue(): ValueWrapper {
        return when (this) {
            GDIInReachTracking.UintListSettingSpecialValue.MOVING_INTERVAL_OFF -> ValueWrapper.NoneValue
            GDIInReachTracking.UintListSettingSpecialValue.RESTING_INTERVAL_SAME_AS_MOVING -> ValueWrapper.EmptyValue
            GDIInReachTracking.UintListSettingSpecialValue.RESTING_DISTANCE_OFF -> ValueWrapper.UnknownValue
        }
    }

    fun LiveTrackSettingType.toProtoUintListSetting()
    : GDIInReachTracking.UintListSetting {
        // The setting-key table is used for request keys, setting values and the changed-settings
        // notification. A new LiveTrackSettingType constant therefore touches all three paths once
        // it is added here and in fromProtoUintListSetting.
        return when (this) {
            LiveTrackSettingType.MovingInterval -> GDIInReachTracking.UintListSetting.MOVING_INTERVAL
            LiveTrackSettingType.RestingInterval -> GDIInReachTracking.UintListSetting.RESTING_INTERVAL
            LiveTrackSettingType.RestingDistance -> GDIInReachTracking.UintListSetting.RESTING_DISTANCE
        }
    }

    fun GDIInReachTracking.UintListSetting.fromProtoUintListSetting()
    : LiveTrackSettingType {
        return when (this) {
            GDIInReachTracking.UintListSetting.MOVING_INTERVAL -> LiveTrackSettingType.MovingInterval
            GDIInReachTracking.UintListSetting.RESTING_INTERVAL -> LiveTrackSettingType.RestingInterval
            GDIInReachTracking.UintListSetting.RESTING_DISTANCE -> LiveTrackSettingType.RestingDistance
        }
    }

    fun GDIInReachTracking.TrackingSubscribeResponse.Status.fromTrackingSubscribeStatus(): InReachTrackingService.TrackingSubscribeResponse.Status {
        // A two-value status like TrackingStateResponse.Status. This decoder and the encoder below
        // must list the same pairs for a subscribe status to round-trip.
        return when (this) {
            GDIInReachTracking.TrackingSubscribeResponse.Status.OK -> InReachTrackingService.TrackingSubscribeResponse.Status.OK
            GDIInReachTracking.TrackingSubscribeResponse.Status.GENERIC_ERROR -> InReachTrackingService.TrackingSubscribeResponse.Status.GENERIC_ERROR
        }
    }

    fun InReachTrackingService.TrackingSubscribeResponse.Status.toProtoTrackingSubscribeStatus(): GDIInReachTracking.TrackingSubscribeResponse.Status {
        return when (this) {
            InReachTrackingService.TrackingSubscribeResponse.Status.OK -> GDIInReachTracking.TrackingSubscribeResponse.Status.OK
            InReachTrackingService.TrackingSubscribeResponse.Status.GENERIC_ERROR -> GDIInReachTracking.TrackingSubscribeResponse.Status.GENERIC_ERROR
        }
    }
}
