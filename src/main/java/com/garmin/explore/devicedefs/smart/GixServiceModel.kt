package com.garmin.explore.devicedefs.smart

import app.model.ContactPayload
import app.model.DeviceReference
import app.model.ForecastDaySummary
import app.model.LandForecastDetail
import app.model.LocationCommand
import app.model.MarineForecastDetail
import app.model.Message
import app.model.MessageMetadata
import app.model.MessageRequestDetail
import app.model.TrackingPointDateRangeQuery
import java.util.Date
import java.util.UUID

/**
 * The generic item transfer service's messages (sessions in which one side lists and reads the
 * other's items of a data type), mapped to the wire by GenericItemTransferMapper. Counts, ids and
 * offsets are the wire's unsigned 32-bit values; each field is null when the sender leaves it out.
 * Each data type adds its own details to the config, status, item and item reference as an
 * extension; a message holds at most one.
 */
sealed class GixServiceModel {
    enum class SessionEndReason { ERROR, COMPLETE, RESTART, SHUTDOWN, APP_RESTRICTION, APP_CLOSE, TIMEOUT, USER_CANCEL }

    enum class ItemListResponseStatus {
        SUCCESS, NO_ITEMS, ABORT, ERROR, INVALID_SESSION_ID, INVALID_LIST_OFFSET, WRONG_SESSION_TYPE,
        UNSUPPORTED_DATA_TYPE, UNSUPPORTED_REQUEST_TYPE, DATA_TYPE_IS_BUSY, SYSTEM_IS_BUSY, TRANSFER_LIMIT,
    }

    enum class ItemResponseStatus { SUCCESS, INVALID_ITEM, ABORT, ERROR, INVALID_SESSION_ID, UNSUPPORTED_REQUEST_TYPE, REQUEST_TOO_LARGE }

    /** Which items of a data type a session is about (the data type config). */
    data class GixServiceExtensions(val extension: GixServiceExtension?) {
        val contact get() = extension as? GixServiceExtension.DataTypeConfigInfo
        val messaging get() = extension as? GixServiceExtension.Messaging
        val tracking get() = extension as? GixServiceExtension.TrackingConfigInfo
        val weather get() = extension as? GixServiceExtension.WeatherExtension

        sealed class GixServiceExtension {
            /** Contacts, preset messages or quick texts, with the contacts' transaction range. */
            data class DataTypeConfigInfo(
                val syncRequestInfo: ContactSyncModel.SyncRequestInfo?,
                val minTransactionId: UInt?,
                val maxTransactionId: UInt?,
            ) : GixServiceExtension()

            /** The messages asked for: a date range query. */
            data class Messaging(val dateRangeQuery: MessageDateRangeQuery?) : GixServiceExtension()

            /** The tracking points asked for: a date range query. */
            data class TrackingConfigInfo(val query: TrackingPointDateRangeQuery?) : GixServiceExtension()

            /** The weather items asked for: those changed since a time, or one forecast's details. */
            data class WeatherExtension(val syncRequestInfo: Weather.SyncRequestInfo?, val syncRequest: WeatherSyncRequest?) : GixServiceExtension()
        }

        sealed class WeatherSyncRequest {
            /** Locations and forecasts changed since [startTime] (all of them when null). */
            data class IncrementalSyncRequest(val startTime: Date?) : WeatherSyncRequest()

            /** The details of the forecast [uuid]. */
            data class ForecastSyncRequest(val uuid: UUID?) : WeatherSyncRequest()
        }
    }

    /** The data type's status in a session (the data type status). */
    data class ResultStatus(val extension: DataTypeStatusExtension?) {
        val messaging get() = extension as? DataTypeStatusExtension.Messaging
        val contact get() = extension as? DataTypeStatusExtension.DataTypeStatusInfo
        val weather get() = extension as? DataTypeStatusExtension.WeatherStatusInfo

        sealed class DataTypeStatusExtension {
            data class Messaging(val maxRequestCount: UInt?, val metadataMaxRequestCount: UInt?) : DataTypeStatusExtension()

            /** Marks the weather data type; it carries no fields. */
            data object WeatherStatusInfo : DataTypeStatusExtension()

            data class DataTypeStatusInfo(val status: ContactSyncModel.DataTypeStatusExtStatus?, val date: Date?) : DataTypeStatusExtension()
        }
    }

    /** An item, sent whole or as a data transfer of the given id and size. */
    data class ItemPayload(
        val dataTransferId: UInt?,
        val dataTransferSize: UInt?,
        val extension: GenericItemExtension?,
    ) {
        val contact get() = extension as? GenericItemExtension.GenericItem
        val messaging get() = extension as? GenericItemExtension.Messaging

        sealed class GenericItemExtension {
            data class GenericItem(val payload: ContactPayload) : GenericItemExtension()

            /** A message, or only its metadata. */
            data class Messaging(val message: Message?, val metadata: MessageMetadata?) : GenericItemExtension()
        }
    }

    /** A reference to an item: its uuid, or what its data type identifies it by. */
    data class ItemReference(val uuid: UUID?, val extension: ReferenceExtension?) {
        val contact get() = extension as? ReferenceExtension.ReferenceItem
        val tracking get() = extension as? ReferenceExtension.TrackingReferenceInfo
        val messaging get() = extension as? ReferenceExtension.Messaging
        val weather get() = extension as? ReferenceExtension.WeatherReferenceInfo

        sealed class ReferenceExtension {
            data class ReferenceItem(val reference: DeviceReference?) : ReferenceExtension()

            data class TrackingReferenceInfo(val location: LocationData?) : ReferenceExtension()

            data class UuidReferenceInfo(val uuid: UUID) : ReferenceExtension()

            /** A weather item: a location change, a forecast, or one of a forecast's details. */
            data class WeatherReferenceInfo(val entry: WeatherItem?) : ReferenceExtension()

            /** A message asked for (whole or its metadata only), or its metadata. */
            data class Messaging(val requestDetail: MessageRequestDetail?, val metadata: MessageMetadata?) : ReferenceExtension()
        }
    }

    /** The weather items that travel in an item reference. */
    sealed class WeatherItem {
        data class Location(val value: LocationCommand) : WeatherItem()
        data class Forecast(val value: Weather.Forecast) : WeatherItem()
        data class DaySummary(val value: ForecastDaySummary) : WeatherItem()
        data class LandDetail(val value: LandForecastDetail) : WeatherItem()
        data class MarineDetail(val value: MarineForecastDetail) : WeatherItem()
    }

    /** Asks for the items of [items] in session [sessionId]. */
    data class GixRequest(val sessionId: UInt?, val items: List<ItemReference>) : GixServiceModel()

    data class GixResponse(
        val status: ItemResponseStatus? = null,
        val dataTypeStatus: ResultStatus? = null,
        val sessionId: UInt?,
        val items: List<ItemPayload> = emptyList(),
        val invalidItems: List<ItemReference> = emptyList(),
        val maxRequestCount: UInt? = null,
    ) : GixServiceModel()

    /** Opens a session with [config], or asks for the next part of the list of session [sessionId]. */
    data class ItemListRequest(
        val sessionId: UInt?,
        val config: GixServiceExtensions?,
        val listOffset: UInt?,
        val maxItemRefCount: UInt?,
    ) : GixServiceModel()

    data class ItemListResponse(
        val status: ItemListResponseStatus?,
        val dataTypeStatus: ResultStatus?,
        val sessionId: UInt?,
        val items: List<ItemReference>,
        val maxRequestCount: UInt?,
        val nextListOffset: UInt?,
    ) : GixServiceModel()

    data class CancelSessionRequest(val sessionId: UInt, val reason: SessionEndReason?, val dataTypeStatus: ResultStatus?) : GixServiceModel()

    data class CancelSessionResponse(val status: Status) : GixServiceModel() {
        enum class Status { SUCCESS, ERROR, INVALID_SESSION_ID }
    }

    data class SessionCompletedNotification(val sessionId: UInt, val reason: SessionEndReason, val dataTypeStatus: ResultStatus?) : GixServiceModel()

    /** Asks for up to [itemRequestCount] items of the config's data type, without a list. */
    data class ArbitraryItemRequest(val config: GixServiceExtensions?, val itemRequestCount: UInt) : GixServiceModel()

    data class ArbitraryItemResponse(
        val status: Status,
        val dataTypeStatus: ResultStatus?,
        val sessionId: UInt?,
        val maxRequestCount: UInt?,
    ) : GixServiceModel() {
        enum class Status { SUCCESS, ABORT, ERROR, UNSUPPORTED_DATA_TYPE, UNSUPPORTED_REQUEST_TYPE, DATA_TYPE_IS_BUSY, SYSTEM_IS_BUSY, TRANSFER_LIMIT }
    }
}
