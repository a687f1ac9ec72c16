/*
 * Converts contact-sync messages in both directions between the generated protobuf types carried
 * inside a Smart envelope and the app's ContactSyncServiceModel and ContactSyncModel types. On the
 * way in, fromSmart extracts the InReachContactSyncService and toModelService passes the first
 * sub-message it finds to a per-message mapper, which uses the small enum mappers for its fields.
 * On the way out, toSmart runs toProtoService, which picks a builder by the model's subtype and
 * wraps the result back into a Smart. Optional proto fields become null in the model when their
 * has* check is false, and null model fields are left unset in the proto, so presence survives a
 * round trip. The class keeps no state, so its methods need no call order.
 */
package com.garmin.explore.deviceinteraction.contact

import com.garmin.dataformat.Epoch
import com.garmin.explore.devicedefs.smart.ContactSyncModel
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel
import com.garmin.explore.deviceinteraction.toJavaUuid
import com.garmin.explore.deviceinteraction.toProtoUuid
import com.garmin.proto.generated.GDIInReachContactSync
import com.garmin.proto.generated.GDISmartProto
import app.smart.InReachContactSyncExtensions
import time.EpochConverter
import app.kotlin.UnsignedInt
import java.util.concurrent.TimeUnit

class ContactSyncServiceModelMapper {

    /**
     * Returns null in two cases: when InReachContactSyncExtensions finds no contact-sync service
     * in the Smart, or when the service has none of the five sub-messages that toModelService
     * recognises.
     */
    fun fromSmart(smart: GDISmartProto.Smart): ContactSyncServiceModel? {
        val partialService = InReachContactSyncExtensions.fromSmart(smart)
        return partialService?.let { toModelService(partialService) }
    }

    /**
     * A one-to-one mapping by constant name. Because the when is used as an expression with no
     * else branch, it must cover every constant of the proto enum. Adding a constant to either
     * enum also means updating toProtoSyncDataType.
     */
    fun toModelSyncDataType(
        dataType: GDIInReachContactSync.SyncRequestInfo.SyncDataType
    ): ContactSyncModel.SyncRequestInfo.SyncDataType {
        return when (dataType) {
            GDIInReachContactSync.SyncRequestInfo.SyncDataType.CONTACT -> ContactSyncModel.SyncRequestInfo.SyncDataType.CONTACT
            GDIInReachContactSync.SyncRequestInfo.SyncDataType.PRESET_MESSAGE -> ContactSyncModel.SyncRequestInfo.SyncDataType.PRESET_MESSAGE
            GDIInReachContactSync.SyncRequestInfo.SyncDataType.QUICK_TEXT -> ContactSyncModel.SyncRequestInfo.SyncDataType.QUICK_TEXT
        }
    }

    fun toModelSyncType(
        syncType: GDIInReachContactSync.SyncRequestInfo.SyncType
    ): ContactSyncModel.SyncRequestInfo.SyncType {
        return when (syncType) {
            GDIInReachContactSync.SyncRequestInfo.SyncType.FULL -> ContactSyncModel.SyncRequestInfo.SyncType.FULL
            GDIInReachContactSync.SyncRequestInfo.SyncType.INCREMENTAL -> ContactSyncModel.SyncRequestInfo.SyncType.INCREMENTAL
        }
    }

    /**
     * Each field is read only after its has* check, so an absent field becomes null rather than
     * the proto default. For example, a message carrying only dataType = CONTACT gives a model
     * whose protocolVersion, appUuid and syncType are all null.
     */
    fun toModelSyncRequestInfo(
        proto: GDIInReachContactSync.SyncRequestInfo
    ): ContactSyncModel.SyncRequestInfo {
        return ContactSyncModel.SyncRequestInfo(
            protocolVersion = proto
                .takeIf { it.hasProtocolVersion() }
                ?.let { UnsignedInt(it.protocolVersion) },
            appUuid = proto
                .takeIf { it.hasAppUuid() }
                ?.let { it.appUuid.toJavaUuid() },
            syncType = proto
                .takeIf { it.hasSyncType() }
                ?.let { toModelSyncType(it.syncType) },
            dataType = proto
                .takeIf { it.hasDataType() }
                ?.let { toModelSyncDataType(it.dataType) }
        )
    }

    /**
     * The same presence pattern applies here, so a missing deleted flag stays null instead of
     * becoming false.
     */
    fun toModelContactUpdated(
        proto: GDIInReachContactSync.ContactUpdatedNotification
    ): ContactSyncServiceModel.ContactUpdatedModel {
        return ContactSyncServiceModel.ContactUpdatedModel(
            uuid = proto.takeIf { it.hasUuid() }?.let { proto.uuid.toJavaUuid() },
            deleted = proto.takeIf { it.hasDeleted() }?.deleted,
        )
    }

    /**
     * wantContactUpdated is read without a presence check, so an absent field maps to the proto
     * default instead of null.
     */
    fun toModelSubscribeRequest(
        proto: GDIInReachContactSync.SubscribeRequest
    ): ContactSyncServiceModel.SubscribeRequestModel {
        return ContactSyncServiceModel.SubscribeRequestModel(
            wantContactUpdated = proto.wantContactUpdated,
        )
    }

    fun toModelSubscribeStatus(
        proto: GDIInReachContactSync.SubscribeResponse.Status
    ): ContactSyncServiceModel.ContactUpdateSubscribeResponse.Status {
        return when (proto) {
            GDIInReachContactSync.SubscribeResponse.Status.OK -> ContactSyncServiceModel.ContactUpdateSubscribeResponse.Status.OK
            GDIInReachContactSync.SubscribeResponse.Status.GENERIC_ERROR -> ContactSyncServiceModel.ContactUpdateSubscribeResponse.Status.GENERIC_ERROR
        }
    }

    /**
     * A missing status is decoded as GENERIC_ERROR, which keeps the model's status non-null.
     */
    fun toModelSubscribeResponse(
        proto: GDIInReachContactSync.SubscribeResponse
    ): ContactSyncServiceModel.ContactUpdateSubscribeResponse {
        return ContactSyncServiceModel.ContactUpdateSubscribeResponse(
            status = proto.takeIf { it.hasStatus() }?.status?.let { toModelSubscribeStatus(it) }
                ?: ContactSyncServiceModel.ContactUpdateSubscribeResponse.Status.GENERIC_ERROR,
        )
    }

    /**
     * The kind of cursor is chosen from the decoded requestInfo.dataType, not from which field is
     * present on the wire. If requestInfo or its dataType is absent, cursor is null and neither
     * endingTransactionId nor timestamp is read.
     */
    fun toModelSyncRequest(
        proto: GDIInReachContactSync.SyncRequest
    ): ContactSyncServiceModel.ContactSyncRequest {
        val info = proto
            .takeIf { it.hasRequestInfo() }
            ?.requestInfo
            ?.let { toModelSyncRequestInfo(it) }
        return ContactSyncServiceModel.ContactSyncRequest(
            requestInfo = info,
            // Contacts are synced by transaction id, preset messages and quick texts by timestamp
            cursor = info?.dataType?.let { dataType ->
                when (dataType) {
                    // A TransactionIdCursor is still created when endingTransactionId is absent;
                    // its transactionId is then null.
                    ContactSyncModel.SyncRequestInfo.SyncDataType.CONTACT -> ContactSyncServiceModel.ContactSyncRequest.SyncCursor.TransactionIdCursor(
                        transactionId = proto.takeIf { it.hasEndingTransactionId() }
                            ?.let { UnsignedInt(it.endingTransactionId) },
                    )

                    // The wire timestamp is treated as a count of seconds since the Unix epoch
                    // when EpochConverter builds the model value; an absent timestamp gives a
                    // TimestampCursor with a null timestamp.
                    ContactSyncModel.SyncRequestInfo.SyncDataType.PRESET_MESSAGE,
                    ContactSyncModel.SyncRequestInfo.SyncDataType.QUICK_TEXT -> ContactSyncServiceModel.ContactSyncRequest.SyncCursor.TimestampCursor(
                        timestamp = proto.takeIf { it.hasTimestamp() }
                            ?.let { EpochConverter.toDate(UnsignedInt(it.timestamp), TimeUnit.SECONDS, Epoch.UNIX) },
                    )
                }
            },
        )
    }

    /**
     * Maps all seven response statuses one-to-one by name; toProtoSyncStatus is the mirror image
     * and must be kept in step with this method.
     */
    fun toModelSyncStatus(
        proto: GDIInReachContactSync.SyncResponse.Status,
    ): ContactSyncServiceModel.SyncResponse.Status {
        return when (proto) {
            GDIInReachContactSync.SyncResponse.Status.OK -> ContactSyncServiceModel.SyncResponse.Status.OK
            GDIInReachContactSync.SyncResponse.Status.UP_TO_DATE -> ContactSyncServiceModel.SyncResponse.Status.UP_TO_DATE
            GDIInReachContactSync.SyncResponse.Status.GENERIC_ERROR -> ContactSyncServiceModel.SyncResponse.Status.GENERIC_ERROR
            GDIInReachContactSync.SyncResponse.Status.BUSY -> ContactSyncServiceModel.SyncResponse.Status.BUSY
            GDIInReachContactSync.SyncResponse.Status.UNSUPPORTED_PROTOCOL_VERSION -> ContactSyncServiceModel.SyncResponse.Status.UNSUPPORTED_PROTOCOL_VERSION
            GDIInReachContactSync.SyncResponse.Status.UNSUPPORTED_DATA_TYPE -> ContactSyncServiceModel.SyncResponse.Status.UNSUPPORTED_DATA_TYPE
            GDIInReachContactSync.SyncResponse.Status.MISSING_INFO -> ContactSyncServiceModel.SyncResponse.Status.MISSING_INFO
        }
    }

    /**
     * As with subscribe responses, a missing status falls back to GENERIC_ERROR.
     */
    fun toModelSyncResponse(
        proto: GDIInReachContactSync.SyncResponse
    ): ContactSyncServiceModel.SyncResponse {
        return ContactSyncServiceModel.SyncResponse(
            status = proto.takeIf { it.hasStatus() }?.status?.let { toModelSyncStatus(it) }
                ?: ContactSyncServiceModel.SyncResponse.Status.GENERIC_ERROR,
        )
    }

    /**
     * Sub-messages are checked in a fixed order and only the first one present is mapped; any
     * later ones are ignored. The result is null when none of them is set.
     */
    fun toModelService(
        proto: GDIInReachContactSync.InReachContactSyncService
    ): ContactSyncServiceModel? {
        return when {
            proto.hasSyncRequest() -> toModelSyncRequest(proto.syncRequest)
            proto.hasSyncResponse() -> toModelSyncResponse(proto.syncResponse)
            proto.hasSubscribeRequest() -> toModelSubscribeRequest(proto.subscribeRequest)
            proto.hasSubscribeResponse() -> toModelSubscribeResponse(proto.subscribeResponse)
            proto.hasContactUpdatedNotification() -> toModelContactUpdated(proto.contactUpdatedNotification)
            else -> null
        }
    }

    /**
     * Returns the builder unbuilt because setContactUpdatedNotification in toProtoService accepts
     * it directly. A null uuid or deleted leaves that field unset, so toModelContactUpdated reads
     * it back as null.
     */
    fun toProtoContactUpdated(
        model: ContactSyncServiceModel.ContactUpdatedModel
    ): GDIInReachContactSync.ContactUpdatedNotification.Builder {
        var builder = GDIInReachContactSync.ContactUpdatedNotification.newBuilder()
        model.uuid
            ?.let { builder = builder.setUuid(it.toProtoUuid()) }
        model.deleted
            ?.let { builder = builder.setDeleted(it) }
        return builder
    }

    /**
     * Each safe cast succeeds only for its own model subtype, so a model of one of the five
     * handled subtypes sets the matching sub-message. A model of any other subtype leaves the
     * builder empty, and toModelService would decode that as null.
     */
    fun toProtoService(
        model: ContactSyncServiceModel
    ): GDIInReachContactSync.InReachContactSyncService.Builder {
        var builder = GDIInReachContactSync.InReachContactSyncService.newBuilder()
        (model as? ContactSyncServiceModel.ContactSyncRequest)
            ?.let { toProtoSyncRequest(it) }
            ?.let { builder = builder.setSyncRequest(it) }
        (model as? ContactSyncServiceModel.SyncResponse)
            ?.let { toProtoSyncResponse(it) }
            ?.let { builder = builder.setSyncResponse(it) }
        (model as? ContactSyncServiceModel.SubscribeRequestModel)
            ?.let { toProtoSubscribeRequest(it) }
            ?.let { builder = builder.setSubscribeRequest(it) }
        (model as? ContactSyncServiceModel.ContactUpdateSubscribeResponse)
            ?.let { toProtoSubscribeResponse(it) }
            ?.let { builder = builder.setSubscribeResponse(it) }
        (model as? ContactSyncServiceModel.ContactUpdatedModel)
            ?.let { toProtoContactUpdated(it) }
            ?.let { builder = builder.setContactUpdatedNotification(it) }
        return builder
    }

    fun toProtoSubscribeRequest(
        model: ContactSyncServiceModel.SubscribeRequestModel
    ): GDIInReachContactSync.SubscribeRequest {
        return GDIInReachContactSync.SubscribeRequest.newBuilder()
            .setWantContactUpdated(model.wantContactUpdated)
            .build()
    }

    /**
     * Mirror of toModelSubscribeStatus; the when must list every model status for the expression
     * to compile.
     */
    fun toProtoSubscribeStatus(
        model: ContactSyncServiceModel.ContactUpdateSubscribeResponse.Status
    ): GDIInReachContactSync.SubscribeResponse.Status {
        return when (model) {
            ContactSyncServiceModel.ContactUpdateSubscribeResponse.Status.OK -> GDIInReachContactSync.SubscribeResponse.Status.OK
            ContactSyncServiceModel.ContactUpdateSubscribeResponse.Status.GENERIC_ERROR -> GDIInReachContactSync.SubscribeResponse.Status.GENERIC_ERROR
        }
    }

    /**
     * status is non-null in the model, so the proto status is always set here; it never depends on
     * the GENERIC_ERROR fallback used when decoding.
     */
    fun toProtoSubscribeResponse(
        model: ContactSyncServiceModel.ContactUpdateSubscribeResponse
    ): GDIInReachContactSync.SubscribeResponse {
        return GDIInReachContactSync.SubscribeResponse.newBuilder()
            .setStatus(toProtoSubscribeStatus(model.status))
            .build()
    }

    /**
     * Both cursor casts run, but only the one matching the cursor's class sets a field. A null
     * cursor, transactionId or timestamp leaves the field unset. The timestamp is converted back
     * to seconds since the Unix epoch, undoing toModelSyncRequest. Because decoding picks the
     * cursor from dataType, a cursor whose kind disagrees with requestInfo.dataType is not read
     * back after a round trip.
     */
    fun toProtoSyncRequest(
        model: ContactSyncServiceModel.ContactSyncRequest
    ): GDIInReachContactSync.SyncRequest {
        var builder = GDIInReachContactSync.SyncRequest.newBuilder()
        model.requestInfo
            ?.let { toProtoSyncRequestInfo(it) }
            ?.let { builder = builder.setRequestInfo(it) }
        (model.cursor as? ContactSyncServiceModel.ContactSyncRequest.SyncCursor.TransactionIdCursor)
            ?.transactionId
            ?.let { builder = builder.setEndingTransactionId(it.value) }
        (model.cursor as? ContactSyncServiceModel.ContactSyncRequest.SyncCursor.TimestampCursor)
            ?.let { it.timestamp }
            ?.let { EpochConverter.fromDate(it, TimeUnit.SECONDS, Epoch.UNIX) }
            ?.let { builder = builder.setTimestamp(it.value) }
        return builder.build()
    }

    /**
     * Inverse of toModelSyncDataType; both methods must list the same three constants.
     */
    fun toProtoSyncDataType(
        dataType: ContactSyncModel.SyncRequestInfo.SyncDataType
    ): GDIInReachContactSync.SyncRequestInfo.SyncDataType {
        return when (dataType) {
            ContactSyncModel.SyncRequestInfo.SyncDataType.CONTACT -> GDIInReachContactSync.SyncRequestInfo.SyncDataType.CONTACT
            ContactSyncModel.SyncRequestInfo.SyncDataType.PRESET_MESSAGE -> GDIInReachContactSync.SyncRequestInfo.SyncDataType.PRESET_MESSAGE
            ContactSyncModel.SyncRequestInfo.SyncDataType.QUICK_TEXT -> GDIInReachContactSync.SyncRequestInfo.SyncDataType.QUICK_TEXT
        }
    }

    fun toProtoSyncType(
        syncType: ContactSyncModel.SyncRequestInfo.SyncType
    ): GDIInReachContactSync.SyncRequestInfo.SyncType {
        return when (syncType) {
            ContactSyncModel.SyncRequestInfo.SyncType.FULL -> GDIInReachContactSync.SyncRequestInfo.SyncType.FULL
            ContactSyncModel.SyncRequestInfo.SyncType.INCREMENTAL -> GDIInReachContactSync.SyncRequestInfo.SyncType.INCREMENTAL
        }
    }

    /**
     * Mirror of toModelSyncRequestInfo: null model fields are skipped so they stay absent on the
     * wire, and protocolVersion is unwrapped from UnsignedInt through its value.
     */
    fun toProtoSyncRequestInfo(
        model: ContactSyncModel.SyncRequestInfo
    ): GDIInReachContactSync.SyncRequestInfo {
        var builder = GDIInReachContactSync.SyncRequestInfo.newBuilder()
        model.protocolVersion
            ?.let { builder = builder.setProtocolVersion(it.value) }
        model.appUuid
            ?.let { builder = builder.setAppUuid(it.toProtoUuid()) }
        model.syncType
            ?.let { toProtoSyncType(it) }
            ?.let { builder = builder.setSyncType(it) }
        model.dataType
            ?.let { toProtoSyncDataType(it) }
            ?.let { builder = builder.setDataType(it) }
        return builder.build()
    }

    /**
     * Inverse of toModelSyncStatus; if a status is added to one method, it must be added to the
     * other.
     */
    fun toProtoSyncStatus(
        model: ContactSyncServiceModel.SyncResponse.Status,
    ): GDIInReachContactSync.SyncResponse.Status {
        return when (model) {
            ContactSyncServiceModel.SyncResponse.Status.OK -> GDIInReachContactSync.SyncResponse.Status.OK
            ContactSyncServiceModel.SyncResponse.Status.UP_TO_DATE -> GDIInReachContactSync.SyncResponse.Status.UP_TO_DATE
            ContactSyncServiceModel.SyncResponse.Status.GENERIC_ERROR -> GDIInReachContactSync.SyncResponse.Status.GENERIC_ERROR
            ContactSyncServiceModel.SyncResponse.Status.BUSY -> GDIInReachContactSync.SyncResponse.Status.BUSY
            ContactSyncServiceModel.SyncResponse.Status.UNSUPPORTED_PROTOCOL_VERSION -> GDIInReachContactSync.SyncResponse.Status.UNSUPPORTED_PROTOCOL_VERSION
            ContactSyncServiceModel.SyncResponse.Status.UNSUPPORTED_DATA_TYPE -> GDIInReachContactSync.SyncResponse.Status.UNSUPPORTED_DATA_TYPE
            ContactSyncServiceModel.SyncResponse.Status.MISSING_INFO -> GDIInReachContactSync.SyncResponse.Status.MISSING_INFO
        }
    }

    fun toProtoSyncResponse(
        model: ContactSyncServiceModel.SyncResponse,
    ): GDIInReachContactSync.SyncResponse {
        return GDIInReachContactSync.SyncResponse.newBuilder()
            .setStatus(toProtoSyncStatus(model.status))
            .build()
    }

    /**
     * Inverse of fromSmart. It builds the service with toProtoService and hands the unbuilt
     * builder to InReachContactSyncExtensions.createSmart, which wraps it in the Smart envelope.
     */
    fun toSmart(model: ContactSyncServiceModel): GDISmartProto.Smart {
        return InReachContactSyncExtensions.createSmart(toProtoService(model))
    }
}
