/*
 * Translates generic item transfer traffic between the app's GixServiceModel types and
 * GDIGenericItemTransferProto protobuf messages, in both directions. Outbound, toSmart picks a
 * builder setter by model subtype, and each to* method fills a protobuf builder through a chain of
 * run blocks, handing messaging, tracking, contact, weather and location parts to the injected
 * feature mappers; GenericItemTransferExtensions.wrap then embeds the service message in a Smart
 * message. Inbound, fromSmart unwraps the Smart message, fromGenericItemTransferService picks the
 * first populated sub-message, and each from* method rebuilds the model, turning protobuf presence
 * checks into nulls. Beyond the five mappers the class keeps no state, so calls need no particular
 * order.
 */
package com.garmin.explore.deviceinteraction.genericsync

import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.devicedefs.smart.GixServiceModel.ArbitraryItemRequest
import com.garmin.explore.devicedefs.smart.GixServiceModel.ArbitraryItemResponse
import com.garmin.explore.devicedefs.smart.GixServiceModel.CancelSessionRequest
import com.garmin.explore.devicedefs.smart.GixServiceModel.CancelSessionResponse
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixRequest
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixResponse
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemListRequest
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemListResponse
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemListResponseStatus
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemPayload
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemResponseStatus
import com.garmin.explore.devicedefs.smart.GixServiceModel.ResultStatus
import com.garmin.explore.devicedefs.smart.GixServiceModel.SessionCompletedNotification
import com.garmin.explore.devicedefs.smart.GixServiceModel.SessionEndReason
import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.messages.MessagingModelMapper
import com.garmin.explore.deviceinteraction.toJavaUuid
import com.garmin.explore.deviceinteraction.toProtoUuid
import com.garmin.explore.deviceinteraction.weather.WeatherConverter
import app.smart.GenericItemTransferExtensions
import com.garmin.proto.generated.GDIGenericItemTransferProto
import com.garmin.proto.generated.GDIInReachContactSync
import com.garmin.proto.generated.GDIInReachMessaging
import com.garmin.proto.generated.GDIInReachTracking
import com.garmin.proto.generated.GDIInReachWeather
import com.garmin.proto.generated.GDISmartProto

/**
 * Holds the five feature mappers and nothing else. Messaging, contact, tracking and core
 * conversions are called inside with(adapter) blocks, which puts the adapter in scope as receiver.
 * The weather converter is called with ordinary arguments instead.
 */
internal class GenericItemTransferMapper(
    private val messagingModelAdapter: MessagingModelMapper,
    private val trackingModelAdapter: LiveTrackProtoMapper,
    private val coreModelAdapter: CoreServiceModelMapper,
    private val contactModelAdapter: ContactSyncMapper,
    private val weatherModelAdapter: WeatherConverter,
) {
    /**
     * Builds a DataTypeConfig that can carry several feature extensions at once. Each run block
     * converts one optional feature config and sets its extension, or returns the builder
     * unchanged when that feature is null. Each block must return the builder, because the next
     * run is called on whatever the previous one returned. With only messaging and weather
     * present, the result carries exactly those two extensions. The reverse, fromDataTypeConfig,
     * keeps only one of them.
     */
    fun toProtoDataTypeConfig(config: GixServiceExtensions) =
        GDIGenericItemTransferProto.DataTypeConfig.newBuilder()
            .run {
                // The conversion is called inside with(messagingModelAdapter), so the mapper is
                // the receiver in scope for toDataTypeConfigExt.
                val messaging = config.messaging?.let { with(messagingModelAdapter) { it.toDataTypeConfigExt() } }
                // setExtension returns the builder, so both sides of the elvis yield the same
                // builder for the next run block.
                messaging?.let { setExtension(GDIInReachMessaging.configExt, it) } ?: this
            }
            .run {
                // Tracking goes through this class's own toProtoTrackingDataTypeConfigExt, which
                // uses the tracking mapper only for the date-range query inside it.
                val tracking = config.tracking?.let { toProtoTrackingDataTypeConfigExt(it) }
                tracking?.let { setExtension(GDIInReachTracking.configExt, it) } ?: this
            }
            .run {
                val contact = config.contact?.let { with(contactModelAdapter) { it.toProtoDataTypeConfig() } }
                contact?.let { setExtension(GDIInReachContactSync.configExt, it) } ?: this
            }
            .run {
                // The weather converter takes the model value as a plain argument and returns the
                // extension message to set.
                val weather = config.weather?.let { weatherModelAdapter.toProtoDataTypeConfigExt(it) }
                weather?.let { setExtension(GDIInReachWeather.configExt, it) } ?: this
            }.build()

    /**
     * Builds the tracking config extension. The only field it handles is the optional date-range
     * query, which is written as pointDateRange.
     */
    fun toProtoTrackingDataTypeConfigExt(
        config: GixServiceExtensions.GixServiceExtension.TrackingConfigInfo,
    ) = GDIInReachTracking.DataTypeConfigExt.newBuilder().run {
        val query =
            config.query?.let {
                with(trackingModelAdapter) { it.toProtoDateRangeQuery() }
            }
        // Returning this when there is no query leaves pointDateRange unset rather than writing an
        // empty range. fromTrackingDataTypeConfigExt then sees hasPointDateRange as false and
        // restores a null query.
        if (query != null) {
            setPointDateRange(query)
        } else {
            this
        }
    }.build()

    /**
     * Follows the same run-chain pattern as toProtoDataTypeConfig, but reads only the messaging,
     * contact and weather parts of the status. No tracking status is ever written here.
     */
    fun toProtoDataTypeStatus(status: ResultStatus) =
        GDIGenericItemTransferProto.DataTypeStatus.newBuilder()
            .run {
                val messaging = status.messaging?.let { with(messagingModelAdapter) { it.toDataTypeStatusExt() } }
                messaging?.let { setExtension(GDIInReachMessaging.statusExt, it) } ?: this
            }
            .run {
                val contact = status.contact?.let { with(contactModelAdapter) { it.toProtoDataTypeStatus() } }
                contact?.let { setExtension(GDIInReachContactSync.statusExt, it) } ?: this
            }
            .run {
                val weather = status.weather?.let { weatherModelAdapter.toProtoDataTypeStatusExt(it) }
                weather?.let { setExtension(GDIInReachWeather.statusExt, it) } ?: this
            }.build()

    /**
     * Builds one GenericItem from the messaging and contact payloads plus the optional transfer id
     * and size. These two are unsigned in the model and narrowed with toInt, which keeps the bit
     * pattern. For example, 4_000_000_000u becomes -294967296, and fromGenericItem's toUInt turns
     * that back into 4_000_000_000.
     */
    fun toProtoGenericItem(item: ItemPayload) =
        GDIGenericItemTransferProto.GenericItem.newBuilder()
            .run {
                val messaging = item.messaging?.let { with(messagingModelAdapter) { it.toGenericItemExt() } }
                messaging?.let { setExtension(GDIInReachMessaging.itemExt, it) } ?: this
            }
            .run {
                val contact = item.contact?.let { with(contactModelAdapter) { it.toProtoGenericItem() } }
                contact?.let { setExtension(GDIInReachContactSync.itemExt, it) } ?: this
            }
            .run {
                // An absent id leaves the field unset rather than writing 0. This lets
                // hasDataTransferId tell "no id" apart from id 0 when decoding.
                item.dataTransferId?.toInt()?.let { setDataTransferId(it) } ?: this
            }
            .run {
                item.dataTransferSize?.toInt()?.let { setDataTransferSize(it) } ?: this
            }.build()

    /**
     * Sets every feature extension present on the reference, plus the UUID, so one
     * GenericItemReference can hold several of them. fromGenericItemReference later keeps the uuid
     * field but only one extension, tried in messaging, contact, tracking, weather order.
     */
    fun toProtoGenericItemReference(reference: ItemReference) =
        GDIGenericItemTransferProto.GenericItemReference.newBuilder()
            .run {
                // Messaging uses its referenceExt identifier, while contact and weather use
                // itemRefExt. The from-side helpers read these same identifiers, so a change on
                // one side must be matched on the other.
                val messaging = reference.messaging?.let { with(messagingModelAdapter) { it.toGenericItemReferenceExt() } }
                messaging?.let { setExtension(GDIInReachMessaging.referenceExt, it) } ?: this
            }
            .run {
                val contact =
                    reference.contact?.let {
                        with(contactModelAdapter) { it.toProtoReferenceItem() }
                    }
                contact?.let { setExtension(GDIInReachContactSync.itemRefExt, it) } ?: this
            }
            .run {
                val weather =
                    reference.weather?.let {
                        weatherModelAdapter.toProtoReferenceItemExt(it)
                    }
                weather?.let { setExtension(GDIInReachWeather.itemRefExt, it) } ?: this
            }
            .run {
                // Tracking references are built locally by toProtoTrackingItemReferenceExt, which
                // converts the location through the core mapper.
                val tracking = reference.tracking?.let { toProtoTrackingItemReferenceExt(it) }
                tracking?.let { setExtension(GDIInReachTracking.referenceExt, it) } ?: this
            }.run {
                // A null uuid leaves the field unset, and fromGenericItemReference then reports no
                // UUID, via hasUuid.
                val uuid = reference.uuid?.toProtoUuid()
                uuid?.let { setUuid(it) } ?: this
            }.build()

    /**
     * Wraps an optional location as trackingPoint. With a null location the extension is still
     * built, just with no point, so the receiver still finds a tracking extension.
     */
    fun toProtoTrackingItemReferenceExt(
        reference: ItemReference.ReferenceExtension.TrackingReferenceInfo,
    ) = GDIInReachTracking.GenericItemReferenceExt.newBuilder()
        .run {
            // Location conversion runs inside with(coreModelAdapter). With no location the builder
            // is returned untouched.
            val location = reference.location?.let { with(coreModelAdapter) { it.toProtoLocationData() } }
            location?.let { setTrackingPoint(it) } ?: this
        }.build()

    /**
     * Maps each model end reason to the protocol constant of the same name. The when is an
     * expression with no else, so adding a model constant stops compilation until a branch is
     * added here and in fromProtoSessionEndReason.
     */
    private fun toProtoSessionEndReason(reason: SessionEndReason): GDIGenericItemTransferProto.SessionEndReason =
        when (reason) {
            SessionEndReason.ERROR -> GDIGenericItemTransferProto.SessionEndReason.ERROR
            SessionEndReason.COMPLETE -> GDIGenericItemTransferProto.SessionEndReason.COMPLETE
            SessionEndReason.RESTART -> GDIGenericItemTransferProto.SessionEndReason.RESTART
            SessionEndReason.SHUTDOWN -> GDIGenericItemTransferProto.SessionEndReason.SHUTDOWN
            SessionEndReason.APP_RESTRICTION -> GDIGenericItemTransferProto.SessionEndReason.APP_RESTRICTION
            SessionEndReason.APP_CLOSE -> GDIGenericItemTransferProto.SessionEndReason.APP_CLOSE
            SessionEndReason.TIMEOUT -> GDIGenericItemTransferProto.SessionEndReason.TIMEOUT
            SessionEndReason.USER_CANCEL -> GDIGenericItemTransferProto.SessionEndReason.USER_CANCEL
        }

    /**
     * Maps each of the twelve list statuses to the protocol constant of the same name.
     * fromItemListResponseStatus lists the same twelve in reverse, so a status survives a round
     * trip unchanged.
     */
    fun toProtoItemListResponseStatus(status: ItemListResponseStatus): GDIGenericItemTransferProto.ItemListResponse.Status =
        when (status) {
            ItemListResponseStatus.SUCCESS -> GDIGenericItemTransferProto.ItemListResponse.Status.SUCCESS
            ItemListResponseStatus.NO_ITEMS -> GDIGenericItemTransferProto.ItemListResponse.Status.NO_ITEMS
            ItemListResponseStatus.ABORT -> GDIGenericItemTransferProto.ItemListResponse.Status.ABORT
            ItemListResponseStatus.ERROR -> GDIGenericItemTransferProto.ItemListResponse.Status.ERROR
            ItemListResponseStatus.INVALID_SESSION_ID -> GDIGenericItemTransferProto.ItemListResponse.Status.INVALID_SESSION_ID
            ItemListResponseStatus.INVALID_LIST_OFFSET -> GDIGenericItemTransferProto.ItemListResponse.Status.INVALID_LIST_OFFSET
            ItemListResponseStatus.WRONG_SESSION_TYPE -> GDIGenericItemTransferProto.ItemListResponse.Status.WRONG_SESSION_TYPE
            ItemListResponseStatus.UNSUPPORTED_DATA_TYPE -> GDIGenericItemTransferProto.ItemListResponse.Status.UNSUPPORTED_DATA_TYPE
            ItemListResponseStatus.UNSUPPORTED_REQUEST_TYPE -> GDIGenericItemTransferProto.ItemListResponse.Status.UNSUPPORTED_REQUEST_TYPE
            ItemListResponseStatus.DATA_TYPE_IS_BUSY -> GDIGenericItemTransferProto.ItemListResponse.Status.DATA_TYPE_IS_BUSY
            ItemListResponseStatus.SYSTEM_IS_BUSY -> GDIGenericItemTransferProto.ItemListResponse.Status.SYSTEM_IS_BUSY
            ItemListResponseStatus.TRANSFER_LIMIT -> GDIGenericItemTransferProto.ItemListResponse.Status.TRANSFER_LIMIT
        }

    /**
     * Maps each of the seven per-item statuses to the same-named protocol constant.
     * fromItemResponseStatus mirrors it.
     */
    fun toProtoItemResponseStatus(status: ItemResponseStatus): GDIGenericItemTransferProto.ItemResponse.Status =
        when (status) {
            ItemResponseStatus.SUCCESS -> GDIGenericItemTransferProto.ItemResponse.Status.SUCCESS
            ItemResponseStatus.INVALID_ITEM -> GDIGenericItemTransferProto.ItemResponse.Status.INVALID_ITEM
            ItemResponseStatus.ABORT -> GDIGenericItemTransferProto.ItemResponse.Status.ABORT
            ItemResponseStatus.ERROR -> GDIGenericItemTransferProto.ItemResponse.Status.ERROR
            ItemResponseStatus.INVALID_SESSION_ID -> GDIGenericItemTransferProto.ItemResponse.Status.INVALID_SESSION_ID
            ItemResponseStatus.UNSUPPORTED_REQUEST_TYPE -> GDIGenericItemTransferProto.ItemResponse.Status.UNSUPPORTED_REQUEST_TYPE
            ItemResponseStatus.REQUEST_TOO_LARGE -> GDIGenericItemTransferProto.ItemResponse.Status.REQUEST_TOO_LARGE
        }

    /**
     * sessionId and reason are non-null in the model and always written, while the data-type
     * status is optional. The session id is narrowed with the same bit-preserving toInt used for
     * the other unsigned fields.
     */
    fun toProtoSessionCompletedNotification(notification: SessionCompletedNotification) =
        GDIGenericItemTransferProto.SessionCompletedNotification.newBuilder()
            .setSessionId(notification.sessionId.toInt())
            .setReason(toProtoSessionEndReason(notification.reason))
            .run {
                // The nested status goes through toProtoDataTypeStatus, so it can carry messaging,
                // contact and weather extensions at the same time.
                val status = notification.dataTypeStatus?.let { toProtoDataTypeStatus(it) }
                status?.let { setDataTypeStatus(it) } ?: this
            }
            .build()

    /**
     * A model response with no status is sent as ERROR rather than leaving the field unset, so
     * this message always carries a status. Items are encoded in full with toProtoGenericItem,
     * while invalid items are encoded only as references, each list keeping its order.
     */
    fun toProtoItemDataResponse(response: GixResponse) =
        GDIGenericItemTransferProto.ItemResponse.newBuilder()
            .setStatus(
                response.status?.let { toProtoItemResponseStatus(it) }
                    ?: GDIGenericItemTransferProto.ItemResponse.Status.ERROR,
            )
            .run {
                val status = response.dataTypeStatus?.let { toProtoDataTypeStatus(it) }
                status?.let { setDataTypeStatus(it) } ?: this
            }
            .run {
                // The session id and, below, maxRequestCount are written only when present, so a
                // receiver can tell absence apart from zero.
                val id = response.sessionId?.toInt()
                id?.let { setSessionId(it) } ?: this
            }
            .addAllItems(response.items.map { toProtoGenericItem(it) })
            .addAllInvalidItems(response.invalidItems.map { toProtoGenericItemReference(it) })
            .run {
                val maxRequestCount = response.maxRequestCount?.toInt()
                maxRequestCount?.let { setMaxRequestCount(it) } ?: this
            }.build()

    /**
     * Builds a request for specific items from the optional session id and every requested
     * reference, in list order. An empty list gives a request with no items.
     */
    fun toProtoItemDataRequest(request: GixRequest) =
        GDIGenericItemTransferProto.ItemRequest.newBuilder()
            .run {
                // The same narrowing rule applies here: a session id of 7u is written as 7, and
                // values above Int.MAX_VALUE arrive as negative ints.
                val id = request.sessionId?.toInt()
                id?.let { setSessionId(it) } ?: this
            }
            .addAllItems(request.items.map { toProtoGenericItemReference(it) })
            .build()

    /**
     * Unlike toProtoItemDataResponse, a missing status here leaves the field unset instead of
     * defaulting to ERROR. fromItemListResponse then keeps it null on the way back.
     */
    fun toProtoItemListResponse(response: ItemListResponse) =
        GDIGenericItemTransferProto.ItemListResponse.newBuilder()
            .run {
                val status = response.status?.let { toProtoItemListResponseStatus(it) }
                status?.let { setStatus(it) } ?: this
            }
            .run {
                val status = response.dataTypeStatus?.let { toProtoDataTypeStatus(it) }
                status?.let { setDataTypeStatus(it) } ?: this
            }
            .run {
                val id = response.sessionId?.toInt()
                id?.let { setSessionId(it) } ?: this
            }
            .addAllItems(response.items.map { toProtoGenericItemReference(it) })
            .run {
                val maxRequestCount = response.maxRequestCount?.toInt()
                maxRequestCount?.let { setMaxRequestCount(it) } ?: this
            }
            .run {
                // nextListOffset is narrowed like the other counters, and with no offset the field
                // stays unset.
                val nextListOffset = response.nextListOffset?.toInt()
                nextListOffset?.let { setNextListOffset(it) } ?: this
            }.build()

    /**
     * Builds a paged list request from the session id, start offset, page-size cap and an optional
     * data-type config. Each of these is written only when present.
     */
    fun toProtoItemListRequest(request: ItemListRequest) =
        GDIGenericItemTransferProto.ItemListRequest.newBuilder()
            .run {
                val id = request.sessionId?.toInt()
                id?.let { setSessionId(it) } ?: this
            }
            .run {
                val offset = request.listOffset?.toInt()
                offset?.let { setListOffset(it) } ?: this
            }
            .run {
                val count = request.maxItemRefCount?.toInt()
                count?.let { setMaxItemRefCount(it) } ?: this
            }
            .run {
                // The config goes through toProtoDataTypeConfig, so every feature config present
                // on the model is included.
                val config = request.config?.let { toProtoDataTypeConfig(it) }
                config?.let { setConfig(it) } ?: this
            }.build()

    /**
     * Maps each of the three cancel statuses to its protocol twin. fromCancelSessionResponseStatus
     * mirrors it.
     */
    fun toProtoCancelSessionStatus(
        status: CancelSessionResponse.Status,
    ): GDIGenericItemTransferProto.CancelSessionResponse.Status =
        when (status) {
            CancelSessionResponse.Status.SUCCESS -> GDIGenericItemTransferProto.CancelSessionResponse.Status.SUCCESS
            CancelSessionResponse.Status.ERROR -> GDIGenericItemTransferProto.CancelSessionResponse.Status.ERROR
            CancelSessionResponse.Status.INVALID_SESSION_ID -> GDIGenericItemTransferProto.CancelSessionResponse.Status.INVALID_SESSION_ID
        }

    /**
     * The status is non-null in the model, so it is always written.
     */
    fun toProtoCancelSessionResponse(response: CancelSessionResponse) =
        GDIGenericItemTransferProto.CancelSessionResponse.newBuilder()
            .setStatus(toProtoCancelSessionStatus(response.status))
            .build()

    /**
     * The session id is required and always written. Reason and data-type status are optional, so
     * a cancel may carry neither.
     */
    fun toCancelSessionRequest(request: CancelSessionRequest): GDIGenericItemTransferProto.CancelSessionRequest =
        GDIGenericItemTransferProto.CancelSessionRequest.newBuilder()
            .setSessionId(request.sessionId.toInt())
            .run {
                // The reason uses the same private mapping as session-completed notifications.
                val reason = request.reason?.let { toProtoSessionEndReason(it) }
                reason?.let { setReason(it) } ?: this
            }
            .run {
                val status = request.dataTypeStatus?.let { toProtoDataTypeStatus(it) }
                status?.let { setDataTypeStatus(it) } ?: this
            }
            .build()

    /**
     * Maps each of the eight arbitrary-item statuses to the same-named protocol constant.
     * fromArbitraryItemResponseStatus mirrors it.
     */
    private fun toArbitraryItemResponseStatus(status: ArbitraryItemResponse.Status) =
        when (status) {
            ArbitraryItemResponse.Status.SUCCESS -> GDIGenericItemTransferProto.ArbitraryItemResponse.Status.SUCCESS
            ArbitraryItemResponse.Status.ABORT -> GDIGenericItemTransferProto.ArbitraryItemResponse.Status.ABORT
            ArbitraryItemResponse.Status.ERROR -> GDIGenericItemTransferProto.ArbitraryItemResponse.Status.ERROR
            ArbitraryItemResponse.Status.UNSUPPORTED_DATA_TYPE -> GDIGenericItemTransferProto.ArbitraryItemResponse.Status.UNSUPPORTED_DATA_TYPE
            ArbitraryItemResponse.Status.UNSUPPORTED_REQUEST_TYPE -> GDIGenericItemTransferProto.ArbitraryItemResponse.Status.UNSUPPORTED_REQUEST_TYPE
            ArbitraryItemResponse.Status.DATA_TYPE_IS_BUSY -> GDIGenericItemTransferProto.ArbitraryItemResponse.Status.DATA_TYPE_IS_BUSY
            ArbitraryItemResponse.Status.SYSTEM_IS_BUSY -> GDIGenericItemTransferProto.ArbitraryItemResponse.Status.SYSTEM_IS_BUSY
            ArbitraryItemResponse.Status.TRANSFER_LIMIT -> GDIGenericItemTransferProto.ArbitraryItemResponse.Status.TRANSFER_LIMIT
        }

    /**
     * The status is always written, while session id and maxRequestCount are written only when
     * present.
     */
    fun toArbitraryItemResponse(response: ArbitraryItemResponse) =
        GDIGenericItemTransferProto.ArbitraryItemResponse.newBuilder()
            .setStatus(toArbitraryItemResponseStatus(response.status))
            .run {
                val status = response.dataTypeStatus?.let { toProtoDataTypeStatus(it) }
                status?.let { setDataTypeStatus(it) } ?: this
            }
            .run {
                val id = response.sessionId?.toInt()
                id?.let { setSessionId(it) } ?: this
            }
            .run {
                val count = response.maxRequestCount?.toInt()
                count?.let { setMaxRequestCount(it) } ?: this
            }
            .build()

    /**
     * itemRequestCount is non-null in the model, is always written, and is narrowed with toInt.
     * The config is optional and, when present, may carry several feature extensions.
     */
    fun toArbitraryItemRequest(request: ArbitraryItemRequest) =
        GDIGenericItemTransferProto.ArbitraryItemRequest.newBuilder()
            .setItemRequestCount(request.itemRequestCount.toInt())
            .run {
                val config = request.config?.let { toProtoDataTypeConfig(it) }
                config?.let { setConfig(it) } ?: this
            }
            .build()

    /**
     * Outbound entry point. It builds a GenericItemTransferService whose populated sub-message
     * matches the model's subtype, then has GenericItemTransferExtensions.wrap embed it in a Smart
     * message.
     */
    fun toSmart(model: GixServiceModel): GDISmartProto.Smart =
        GenericItemTransferExtensions.wrap(
            GDIGenericItemTransferProto.GenericItemTransferService.newBuilder()
                .let {
                    // The when is the value of the let lambda and has no else, so it must cover
                    // every GixServiceModel subtype, and every branch returns the builder from its
                    // setter. A new subtype needs a branch here and a matching has* check in
                    // fromGenericItemTransferService for the inbound direction.
                    when (model) {
                        is GixRequest -> it.setItemDataRequest(toProtoItemDataRequest(model))
                        is GixResponse -> it.setItemDataResponse(toProtoItemDataResponse(model))
                        is ItemListRequest -> it.setItemListRequest(toProtoItemListRequest(model))
                        is ItemListResponse -> it.setItemListResponse(toProtoItemListResponse(model))
                        is CancelSessionResponse -> it.setCancelSessionResponse(toProtoCancelSessionResponse(model))
                        is SessionCompletedNotification ->
                            it.setSessionCompletedNotification(
                                toProtoSessionCompletedNotification(model),
                            )
                        is ArbitraryItemRequest -> it.setArbitraryItemRequest(toArbitraryItemRequest(model))
                        is ArbitraryItemResponse -> it.setArbitraryItemResponse(toArbitraryItemResponse(model))
                        is CancelSessionRequest -> it.setCancelSessionRequest(toCancelSessionRequest(model))
                    }
                },
        )

    /**
     * Rebuilds the model config from the first extension found, trying messaging, then contact,
     * then weather, then tracking. A config carrying messaging and weather yields only the
     * messaging extension, and one carrying none yields a GixServiceExtensions whose extension is
     * null.
     */
    fun fromDataTypeConfig(config: GDIGenericItemTransferProto.DataTypeConfig) =
        GixServiceExtensions(
            extension =
                fromMessagingDataTypeConfigExt(config)
                    ?: fromContactDataTypeConfigExt(config)
                    ?: fromWeatherDataTypeConfigExt(config)
                    ?: fromTrackingDataTypeConfig(config),
        )

    /**
     * hasPointDateRange decides between a converted query and null. This mirrors
     * toProtoTrackingDataTypeConfigExt, which writes the range only when a query exists.
     */
    fun fromTrackingDataTypeConfigExt(ext: GDIInReachTracking.DataTypeConfigExt) =
        GixServiceExtensions.GixServiceExtension.TrackingConfigInfo(
            query = if (ext.hasPointDateRange()) with(trackingModelAdapter) { ext.pointDateRange.toDateRangeQuery() } else null,
        )

    /**
     * Each private from* helper below returns null when its extension is absent. That null is what
     * lets the elvis chains fall through to the next feature.
     */
    private fun fromMessagingDataTypeConfigExt(config: GDIGenericItemTransferProto.DataTypeConfig) =
        if (config.hasExtension(GDIInReachMessaging.configExt)) {
            with(messagingModelAdapter) { config.getExtension(GDIInReachMessaging.configExt).fromDataTypeConfigExt() }
        } else {
            null
        }

    private fun fromContactDataTypeConfigExt(config: GDIGenericItemTransferProto.DataTypeConfig) =
        if (config.hasExtension(GDIInReachContactSync.configExt)) {
            with(contactModelAdapter) { config.getExtension(GDIInReachContactSync.configExt).toModelDataTypeConfig() }
        } else {
            null
        }

    private fun fromWeatherDataTypeConfigExt(config: GDIGenericItemTransferProto.DataTypeConfig) =
        if (config.hasExtension(GDIInReachWeather.configExt)) {
            weatherModelAdapter.fromProtoDataTypeConfigExt(config.getExtension(GDIInReachWeather.configExt))
        } else {
            null
        }

    /**
     * Reads the tracking extension and hands it to the public fromTrackingDataTypeConfigExt, which
     * can also be called on a bare extension message.
     */
    private fun fromTrackingDataTypeConfig(config: GDIGenericItemTransferProto.DataTypeConfig) =
        if (config.hasExtension(GDIInReachTracking.configExt)) {
            fromTrackingDataTypeConfigExt(config.getExtension(GDIInReachTracking.configExt))
        } else {
            null
        }

    /**
     * Status counterpart of fromDataTypeConfig, with priority messaging, then contact, then
     * weather. Tracking is not consulted, which matches toProtoDataTypeStatus never writing a
     * tracking status.
     */
    fun fromDataTypeStatus(status: GDIGenericItemTransferProto.DataTypeStatus) =
        ResultStatus(
            extension =
                fromMessagingDataTypeStatusExt(status)
                    ?: fromContactDataTypeStatusExt(status)
                    ?: fromWeatherDataTypeStatusExt(status),
        )

    private fun fromWeatherDataTypeStatusExt(status: GDIGenericItemTransferProto.DataTypeStatus) =
        if (status.hasExtension(GDIInReachWeather.statusExt)) {
            weatherModelAdapter.fromProtoDataTypeStatusExt(status.getExtension(GDIInReachWeather.statusExt))
        } else {
            null
        }

    private fun fromContactDataTypeStatusExt(status: GDIGenericItemTransferProto.DataTypeStatus) =
        if (status.hasExtension(GDIInReachContactSync.statusExt)) {
            with(contactModelAdapter) { status.getExtension(GDIInReachContactSync.statusExt).toModelDataTypeStatus() }
        } else {
            null
        }

    private fun fromMessagingDataTypeStatusExt(status: GDIGenericItemTransferProto.DataTypeStatus) =
        if (status.hasExtension(GDIInReachMessaging.statusExt)) {
            with(messagingModelAdapter) { status.getExtension(GDIInReachMessaging.statusExt).fromDataTypeStatusExt() }
        } else {
            null
        }

    /**
     * Transfer id and size become null when the field is absent, and otherwise are widened back
     * with toUInt. The extension is messaging if present, else contact, else null.
     */
    fun fromGenericItem(item: GDIGenericItemTransferProto.GenericItem) =
        ItemPayload(
            dataTransferId = item.takeIf { it.hasDataTransferId() }?.dataTransferId?.toUInt(),
            dataTransferSize = item.takeIf { it.hasDataTransferSize() }?.dataTransferSize?.toUInt(),
            extension =
                fromMessagingGenericItemExt(item)
                    ?: fromContactGenericItemExt(item),
        )

    private fun fromMessagingGenericItemExt(item: GDIGenericItemTransferProto.GenericItem) =
        if (item.hasExtension(GDIInReachMessaging.itemExt)) {
            with(messagingModelAdapter) { item.getExtension(GDIInReachMessaging.itemExt).fromGenericItemExt() }
        } else {
            null
        }

    private fun fromContactGenericItemExt(item: GDIGenericItemTransferProto.GenericItem) =
        if (item.hasExtension(GDIInReachContactSync.itemExt)) {
            with(contactModelAdapter) { item.getExtension(GDIInReachContactSync.itemExt).toModelGenericItem() }
        } else {
            null
        }

    /**
     * Keeps the raw UUID in its own field regardless of extensions, and picks the extension in the
     * order messaging, contact, tracking, weather, then UUID. A reference with a contact extension
     * and a UUID gets the contact extension plus the uuid field. One with only a UUID gets a
     * UuidReferenceInfo holding that same UUID.
     */
    fun fromGenericItemReference(reference: GDIGenericItemTransferProto.GenericItemReference) =
        ItemReference(
            uuid = reference.takeIf { it.hasUuid() }?.uuid?.toJavaUuid(),
            // Without a typed extension, a reference carrying a UUID becomes a plain UUID reference.
            extension =
                fromGenericItemReferenceExt(reference)
                    ?: fromContactItemReferenceExt(reference)
                    ?: fromTrackingItemReference(reference)
                    ?: fromItemReferenceWeatherExt(reference)
                    ?: fromItemReferenceUuidExt(reference),
        )

    /**
     * Last step of the chain. It returns null when there is no UUID, so a reference with neither
     * an extension nor a UUID ends with a null extension.
     */
    private fun fromItemReferenceUuidExt(reference: GDIGenericItemTransferProto.GenericItemReference) =
        when {
            reference.hasUuid() -> {
                reference.uuid
                    .toJavaUuid()
                    .let { ItemReference.ReferenceExtension.UuidReferenceInfo(it) }
            }
            else -> null
        }

    private fun fromContactItemReferenceExt(reference: GDIGenericItemTransferProto.GenericItemReference) =
        if (reference.hasExtension(GDIInReachContactSync.itemRefExt)) {
            with(contactModelAdapter) { reference.getExtension(GDIInReachContactSync.itemRefExt).toModelReferenceItem() }
        } else {
            null
        }

    private fun fromItemReferenceWeatherExt(reference: GDIGenericItemTransferProto.GenericItemReference) =
        if (reference.hasExtension(GDIInReachWeather.itemRefExt)) {
            weatherModelAdapter.fromProtoReferenceItemExt(reference.getExtension(GDIInReachWeather.itemRefExt))
        } else {
            null
        }

    private fun fromTrackingItemReference(reference: GDIGenericItemTransferProto.GenericItemReference) =
        if (reference.hasExtension(GDIInReachTracking.referenceExt)) {
            fromTrackingItemReferenceExt(reference.getExtension(GDIInReachTracking.referenceExt))
        } else {
            null
        }

    /**
     * A missing trackingPoint gives a TrackingReferenceInfo with a null location rather than a
     * null object. So whenever the tracking extension exists, even empty, fromGenericItemReference
     * stops at tracking and never reaches weather or the UUID fallback.
     */
    fun fromTrackingItemReferenceExt(ext: GDIInReachTracking.GenericItemReferenceExt) =
        ItemReference.ReferenceExtension.TrackingReferenceInfo(
            location = if (ext.hasTrackingPoint()) with(coreModelAdapter) { ext.trackingPoint.fromProtoLocationData() } else null,
        )

    /**
     * Despite its general name, this reads only the messaging referenceExt. It is the first step
     * in fromGenericItemReference's chain.
     */
    private fun fromGenericItemReferenceExt(reference: GDIGenericItemTransferProto.GenericItemReference) =
        if (reference.hasExtension(GDIInReachMessaging.referenceExt)) {
            with(messagingModelAdapter) { reference.getExtension(GDIInReachMessaging.referenceExt).fromGenericItemReferenceExt() }
        } else {
            null
        }

    /**
     * Inverse of toProtoItemListResponseStatus, constant for constant.
     */
    fun fromItemListResponseStatus(status: GDIGenericItemTransferProto.ItemListResponse.Status): ItemListResponseStatus =
        when (status) {
            GDIGenericItemTransferProto.ItemListResponse.Status.SUCCESS -> ItemListResponseStatus.SUCCESS
            GDIGenericItemTransferProto.ItemListResponse.Status.NO_ITEMS -> ItemListResponseStatus.NO_ITEMS
            GDIGenericItemTransferProto.ItemListResponse.Status.ABORT -> ItemListResponseStatus.ABORT
            GDIGenericItemTransferProto.ItemListResponse.Status.ERROR -> ItemListResponseStatus.ERROR
            GDIGenericItemTransferProto.ItemListResponse.Status.INVALID_SESSION_ID -> ItemListResponseStatus.INVALID_SESSION_ID
            GDIGenericItemTransferProto.ItemListResponse.Status.INVALID_LIST_OFFSET -> ItemListResponseStatus.INVALID_LIST_OFFSET
            GDIGenericItemTransferProto.ItemListResponse.Status.WRONG_SESSION_TYPE -> ItemListResponseStatus.WRONG_SESSION_TYPE
            GDIGenericItemTransferProto.ItemListResponse.Status.UNSUPPORTED_DATA_TYPE -> ItemListResponseStatus.UNSUPPORTED_DATA_TYPE
            GDIGenericItemTransferProto.ItemListResponse.Status.UNSUPPORTED_REQUEST_TYPE -> ItemListResponseStatus.UNSUPPORTED_REQUEST_TYPE
            GDIGenericItemTransferProto.ItemListResponse.Status.DATA_TYPE_IS_BUSY -> ItemListResponseStatus.DATA_TYPE_IS_BUSY
            GDIGenericItemTransferProto.ItemListResponse.Status.SYSTEM_IS_BUSY -> ItemListResponseStatus.SYSTEM_IS_BUSY
            GDIGenericItemTransferProto.ItemListResponse.Status.TRANSFER_LIMIT -> ItemListResponseStatus.TRANSFER_LIMIT
        }

    /**
     * Inverse of toProtoItemResponseStatus, constant for constant.
     */
    fun fromItemResponseStatus(status: GDIGenericItemTransferProto.ItemResponse.Status): ItemResponseStatus =
        when (status) {
            GDIGenericItemTransferProto.ItemResponse.Status.SUCCESS -> ItemResponseStatus.SUCCESS
            GDIGenericItemTransferProto.ItemResponse.Status.INVALID_ITEM -> ItemResponseStatus.INVALID_ITEM
            GDIGenericItemTransferProto.ItemResponse.Status.ABORT -> ItemResponseStatus.ABORT
            GDIGenericItemTransferProto.ItemResponse.Status.ERROR -> ItemResponseStatus.ERROR
            GDIGenericItemTransferProto.ItemResponse.Status.INVALID_SESSION_ID -> ItemResponseStatus.INVALID_SESSION_ID
            GDIGenericItemTransferProto.ItemResponse.Status.UNSUPPORTED_REQUEST_TYPE -> ItemResponseStatus.UNSUPPORTED_REQUEST_TYPE
            GDIGenericItemTransferProto.ItemResponse.Status.REQUEST_TOO_LARGE -> ItemResponseStatus.REQUEST_TOO_LARGE
        }

    /**
     * A notification without a reason is read as ERROR, so the model always has a reason. The
     * session id is read without a presence check and widened with toUInt.
     */
    private fun fromSessionCompletedNotification(notification: GDIGenericItemTransferProto.SessionCompletedNotification) =
        SessionCompletedNotification(
            sessionId = notification.sessionId.toUInt(),
            reason =
                notification.takeIf { it.hasReason() }?.reason?.let { fromProtoSessionEndReason(it) }
                    ?: SessionEndReason.ERROR,
            dataTypeStatus = notification.takeIf { it.hasDataTypeStatus() }?.dataTypeStatus?.let { fromDataTypeStatus(it) },
        )

    /**
     * Inverse of toProtoSessionEndReason, used when decoding both notifications and cancel
     * requests.
     */
    private fun fromProtoSessionEndReason(reason: GDIGenericItemTransferProto.SessionEndReason): SessionEndReason =
        when (reason) {
            GDIGenericItemTransferProto.SessionEndReason.ERROR -> SessionEndReason.ERROR
            GDIGenericItemTransferProto.SessionEndReason.COMPLETE -> SessionEndReason.COMPLETE
            GDIGenericItemTransferProto.SessionEndReason.RESTART -> SessionEndReason.RESTART
            GDIGenericItemTransferProto.SessionEndReason.SHUTDOWN -> SessionEndReason.SHUTDOWN
            GDIGenericItemTransferProto.SessionEndReason.APP_RESTRICTION -> SessionEndReason.APP_RESTRICTION
            GDIGenericItemTransferProto.SessionEndReason.APP_CLOSE -> SessionEndReason.APP_CLOSE
            GDIGenericItemTransferProto.SessionEndReason.TIMEOUT -> SessionEndReason.TIMEOUT
            GDIGenericItemTransferProto.SessionEndReason.USER_CANCEL -> SessionEndReason.USER_CANCEL
        }

    /**
     * The status is taken straight from the getter with no presence check. Data-type status,
     * session id and maxRequestCount become null when absent. Items and invalid items are decoded
     * element by element, keeping their order.
     */
    fun fromItemResponse(response: GDIGenericItemTransferProto.ItemResponse) =
        GixResponse(
            status = fromItemResponseStatus(response.status),
            dataTypeStatus = response.takeIf { it.hasDataTypeStatus() }?.dataTypeStatus?.let { fromDataTypeStatus(it) },
            sessionId = response.takeIf { it.hasSessionId() }?.sessionId?.toUInt(),
            items = response.itemsList.map { fromGenericItem(it) },
            invalidItems = response.invalidItemsList.map { fromGenericItemReference(it) },
            maxRequestCount = response.maxRequestCount.takeIf { response.hasMaxRequestCount() }?.toUInt(),
        )

    /**
     * Inverse of toProtoItemDataRequest. The session id is null when unset, and every reference is
     * decoded through fromGenericItemReference.
     */
    fun fromItemRequest(request: GDIGenericItemTransferProto.ItemRequest) =
        GixRequest(
            sessionId = request.takeIf { it.hasSessionId() }?.sessionId?.toUInt(),
            items = request.itemsList.map { fromGenericItemReference(it) },
        )

    /**
     * Every optional field becomes null when its presence check fails, so a list response with no
     * nextListOffset decodes to null rather than 0. Counters are widened with toUInt, undoing the
     * toInt narrowing used when encoding.
     */
    fun fromItemListResponse(response: GDIGenericItemTransferProto.ItemListResponse) =
        ItemListResponse(
            status = response.takeIf { it.hasStatus() }?.status?.let { fromItemListResponseStatus(it) },
            dataTypeStatus = response.takeIf { it.hasDataTypeStatus() }?.dataTypeStatus?.let { fromDataTypeStatus(it) },
            sessionId = response.sessionId.takeIf { response.hasSessionId() }?.toUInt(),
            items = response.itemsList.map { fromGenericItemReference(it) },
            maxRequestCount = response.maxRequestCount.takeIf { response.hasMaxRequestCount() }?.toUInt(),
            nextListOffset = response.nextListOffset.takeIf { response.hasNextListOffset() }?.toUInt(),
        )

    /**
     * Decodes a paged list request. When a config is present it goes through fromDataTypeConfig,
     * so only its first extension in priority order is kept.
     */
    fun fromItemListRequest(request: GDIGenericItemTransferProto.ItemListRequest) =
        ItemListRequest(
            sessionId = request.takeIf { it.hasSessionId() }?.sessionId?.toUInt(),
            config = request.takeIf { it.hasConfig() }?.config?.let { fromDataTypeConfig(it) },
            listOffset = request.takeIf { it.hasListOffset() }?.listOffset?.toUInt(),
            maxItemRefCount = request.takeIf { it.hasMaxItemRefCount() }?.maxItemRefCount?.toUInt(),
        )

    /**
     * Inverse of toProtoCancelSessionStatus.
     */
    fun fromCancelSessionResponseStatus(status: GDIGenericItemTransferProto.CancelSessionResponse.Status): CancelSessionResponse.Status =
        when (status) {
            GDIGenericItemTransferProto.CancelSessionResponse.Status.SUCCESS -> CancelSessionResponse.Status.SUCCESS
            GDIGenericItemTransferProto.CancelSessionResponse.Status.ERROR -> CancelSessionResponse.Status.ERROR
            GDIGenericItemTransferProto.CancelSessionResponse.Status.INVALID_SESSION_ID -> CancelSessionResponse.Status.INVALID_SESSION_ID
        }

    /**
     * A response without a status is read as ERROR, so the model's status is never null.
     */
    private fun fromCancelSessionResponse(response: GDIGenericItemTransferProto.CancelSessionResponse) =
        CancelSessionResponse(
            status =
                response.takeIf { it.hasStatus() }?.status?.let { fromCancelSessionResponseStatus(it) }
                    ?: CancelSessionResponse.Status.ERROR,
        )

    /**
     * The session id is read directly and widened. Reason and data-type status stay null when
     * absent, matching toCancelSessionRequest, which may omit both.
     */
    private fun fromCancelSessionRequest(request: GDIGenericItemTransferProto.CancelSessionRequest) =
        CancelSessionRequest(
            sessionId = request.sessionId.toUInt(),
            reason = request.takeIf { it.hasReason() }?.reason?.let { fromProtoSessionEndReason(it) },
            dataTypeStatus = request.takeIf { it.hasDataTypeStatus() }?.dataTypeStatus?.let { fromDataTypeStatus(it) },
        )

    /**
     * Inverse of toArbitraryItemResponseStatus, constant for constant.
     */
    private fun fromArbitraryItemResponseStatus(status: GDIGenericItemTransferProto.ArbitraryItemResponse.Status): ArbitraryItemResponse.Status =
        when (status) {
            GDIGenericItemTransferProto.ArbitraryItemResponse.Status.SUCCESS -> ArbitraryItemResponse.Status.SUCCESS
            GDIGenericItemTransferProto.ArbitraryItemResponse.Status.ABORT -> ArbitraryItemResponse.Status.ABORT
            GDIGenericItemTransferProto.ArbitraryItemResponse.Status.ERROR -> ArbitraryItemResponse.Status.ERROR
            GDIGenericItemTransferProto.ArbitraryItemResponse.Status.UNSUPPORTED_DATA_TYPE -> ArbitraryItemResponse.Status.UNSUPPORTED_DATA_TYPE
            GDIGenericItemTransferProto.ArbitraryItemResponse.Status.UNSUPPORTED_REQUEST_TYPE -> ArbitraryItemResponse.Status.UNSUPPORTED_REQUEST_TYPE
            GDIGenericItemTransferProto.ArbitraryItemResponse.Status.DATA_TYPE_IS_BUSY -> ArbitraryItemResponse.Status.DATA_TYPE_IS_BUSY
            GDIGenericItemTransferProto.ArbitraryItemResponse.Status.SYSTEM_IS_BUSY -> ArbitraryItemResponse.Status.SYSTEM_IS_BUSY
            GDIGenericItemTransferProto.ArbitraryItemResponse.Status.TRANSFER_LIMIT -> ArbitraryItemResponse.Status.TRANSFER_LIMIT
        }

    /**
     * The status is read without a presence check, while the remaining fields are null when unset.
     */
    fun fromArbitraryItemResponse(response: GDIGenericItemTransferProto.ArbitraryItemResponse) =
        ArbitraryItemResponse(
            status = fromArbitraryItemResponseStatus(response.status),
            dataTypeStatus = response.takeIf { it.hasDataTypeStatus() }?.dataTypeStatus?.let { fromDataTypeStatus(it) },
            sessionId = response.takeIf { it.hasSessionId() }?.sessionId?.toUInt(),
            maxRequestCount = response.takeIf { it.hasMaxRequestCount() }?.maxRequestCount?.toUInt(),
        )

    /**
     * itemRequestCount is read directly and widened with toUInt, and config is null when unset.
     */
    fun fromArbitraryItemRequest(request: GDIGenericItemTransferProto.ArbitraryItemRequest) =
        ArbitraryItemRequest(
            config = request.takeIf { it.hasConfig() }?.config?.let { fromDataTypeConfig(it) },
            itemRequestCount = request.itemRequestCount.toUInt(),
        )

    /**
     * Inbound entry point. It returns null when GenericItemTransferExtensions.fromSmart yields no
     * service, or when the service holds none of the known sub-messages.
     */
    fun fromSmart(smart: GDISmartProto.Smart): GixServiceModel? =
        GenericItemTransferExtensions.fromSmart(smart)?.let { fromGenericItemTransferService(it) }

    fun fromGenericItemTransferService(service: GDIGenericItemTransferProto.GenericItemTransferService): GixServiceModel? =
        service.run {
            // Checks run in a fixed order, and the first populated sub-message decides the model
            // type. If none matches, the result is null rather than an exception.
            when {
                hasArbitraryItemRequest() -> fromArbitraryItemRequest(arbitraryItemRequest)
                hasArbitraryItemResponse() -> fromArbitraryItemResponse(arbitraryItemResponse)
                hasItemListRequest() -> fromItemListRequest(itemListRequest)
                hasItemListResponse() -> fromItemListResponse(itemListResponse)
                hasItemDataRequest() -> fromItemRequest(itemDataRequest)
                hasItemDataResponse() -> fromItemResponse(itemDataResponse)
                hasCancelSessionRequest() -> fromCancelSessionRequest(cancelSessionRequest)
                hasCancelSessionResponse() -> fromCancelSessionResponse(cancelSessionResponse)
                hasSessionCompletedNotification() -> fromSessionCompletedNotification(sessionCompletedNotification)
                else -> null
            }
        }
}
