/*
 * Translates between the app's CoreServiceModel messages and the GDICore protobuf messages carried
 * inside a SMART envelope, in both directions. Outgoing, toSmart fills a CoreService builder by
 * dispatching on the model subtype, then hands the built message to SmartMessages for wrapping.
 * Incoming, toCoreServiceModel unwraps a Smart message and converts the first populated
 * CoreService field it finds. Nested requests, responses and LocationData are converted field by
 * field: enums map constant for constant, and absent optional proto fields become null or a fixed
 * default. Position, GPS fix and extension payloads go to the three injected adapters, and the
 * mapper holds no mutable state of its own.
 */
package com.garmin.explore.deviceinteraction.core

import com.garmin.dataformat.Epoch
import com.garmin.explore.devicedefs.smart.CoreServiceModel
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.deviceinteraction.library.ExploreLibrarySyncServiceAdapter
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter
import com.garmin.explore.deviceinteraction.toJavaUuid
import com.garmin.explore.deviceinteraction.toProtoUuid
import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDIExploreSyncProto
import com.garmin.proto.generated.GDIInReachTracking
import com.garmin.proto.generated.GDISmartProto
import proto.smart.SmartMessages
import time.EpochConverter
import app.kotlin.UnsignedInt
import java.util.concurrent.TimeUnit

/**
 * The public conversions are member extension functions, so callers must bring an instance into
 * scope, for example with(mapper) { model.toSmart() }. The three adapters are used the same way,
 * through with(...), to reach their own member extensions. gdiDataTypesModelAdapter handles
 * positions and GPS fix types. inReachTrackingModelAdapter converts tracking point info in both
 * directions. exploreLibrarySyncServiceAdapter is used only when decoding the tracking event
 * extension.
 */
internal class CoreServiceModelMapper(
    private val gdiDataTypesModelAdapter: GdiTypeConverter,
    private val inReachTrackingModelAdapter: LiveTrackProtoMapper,
    private val exploreLibrarySyncServiceAdapter: ExploreLibrarySyncServiceAdapter
) {

    /**
     * Builds a fresh CoreService builder, lets fillCoreServiceBuilder set exactly one of its
     * message fields from this model, then builds it. The result of SmartMessages.wrapCoreService
     * is returned unchanged.
     */
    fun CoreServiceModel.toSmart(): GDISmartProto.Smart {
        // create a builder of the host service and fill it from the model
        val coreServiceBuilder = GDICore.CoreService.newBuilder().let { builder ->
            fillCoreServiceBuilder(builder, this)
        }

        // Building here freezes the message, so any later change to the builder cannot leak into
        // the wrapped Smart message.
        val coreService = coreServiceBuilder.build()

        // now wrap the host service in SMART
        return SmartMessages.wrapCoreService(coreService)
    }

    /**
     * Mutates and returns the builder passed in, because protobuf builder setters return the same
     * builder. The when is an expression with no else branch, so the compiler requires every
     * CoreServiceModel subtype to be handled. Adding a subtype therefore fails to compile until a
     * branch is added here and a matching has-check is added in fromProtoCoreService.
     */
    fun fillCoreServiceBuilder(
        builder: GDICore.CoreService.Builder,
        model: CoreServiceModel,
    ): GDICore.CoreService.Builder {
        // now go thru all possibilities and do the switch to see which one we need to send
        // down
        return when (model) {
            // SyncRequest is matched by equality rather than by an is-check, so it is a single
            // instance with no fields. The default instance of the proto sets the field with empty
            // content.
            CoreServiceModel.SyncRequest -> {
                builder.setSyncRequest(GDICore.SyncRequest.getDefaultInstance())
            }

            is CoreServiceModel.SyncResponse -> {
                builder.setSyncResponse(model.toProtoSyncResponse())
            }

            is CoreServiceModel.GetLocationRequest -> {
                builder.setGetLocationRequest(model.toProtoGetLocationRequest())
            }

            is CoreServiceModel.GetLocationResponse -> {
                builder.setGetLocationResponse(model.toProtoGetLocationResponse())
            }

            is CoreServiceModel.LocationUpdatedSetEnabledRequest -> {
                builder.setLocationUpdatedSetEnabledRequest(
                    model.toProtoLocationUpdatedSetEnabledRequest()
                )
            }

            is CoreServiceModel.LocationUpdatedSetEnabledResponse -> {
                builder.setLocationUpdatedSetEnabledResponse(
                    model.toProtoLocationUpdatedSetEnabledResponse()
                )
            }

            is CoreServiceModel.LocationUpdatedNotification -> {
                builder.setLocationUpdatedNotification(model.toProtoLocationUpdatedNotification())
            }
        }
    }


    /**
     * Returns null in two cases: when SmartMessages.unwrapCoreService yields null for this Smart
     * message, or when the unwrapped CoreService carries none of the handled fields.
     */
    fun GDISmartProto.Smart.toCoreServiceModel(): CoreServiceModel? {
        return SmartMessages.unwrapCoreService(this)?.fromProtoCoreService()
    }

    /**
     * The has-checks are tried in the order written, and the first one that is set decides the
     * result. For example, a message carrying both a sync response and a location notification
     * would map to a SyncResponse only. If no handled field is present, null is returned rather
     * than an error.
     */
    private fun GDICore.CoreService.fromProtoCoreService(): CoreServiceModel? {
        return when {
            hasSyncRequest() -> CoreServiceModel.SyncRequest
            hasSyncResponse() -> syncResponse.fromProtoSyncResponse()
            hasGetLocationRequest() -> getLocationRequest.fromProtoGetLocationRequest()
            hasGetLocationResponse() -> getLocationResponse.fromProtoGetLocationResponse()
            hasLocationUpdatedSetEnabledRequest() -> locationUpdatedSetEnabledRequest.fromProtoLocationUpdatedSetEnabledRequest()
            hasLocationUpdatedSetEnabledResponse() -> locationUpdatedSetEnabledResponse.fromProtoLocationUpdatedSetEnabledResponse()
            hasLocationUpdatedNotification() -> locationUpdatedNotification.fromProtoLocationUpdatedNotification()
            else -> null
        }
    }

    /**
     * An absent status becomes UNKNOWN_RESPONSE_STATUS. The elvis only fires for the absent case,
     * because the enum conversion itself never returns null.
     */
    private fun GDICore.SyncResponse.fromProtoSyncResponse(): CoreServiceModel.SyncResponse {
        return CoreServiceModel.SyncResponse(
            status = when {
                // This inner when yields null solely to feed the elvis default after it.
                hasStatus() -> status.fromProtoSyncResponseStatus()
                else -> null
            } ?: CoreServiceModel.SyncResponse.ResponseStatus.UNKNOWN_RESPONSE_STATUS,
        )
    }

    /**
     * This when is exhaustive with no else branch, so a constant added to either enum breaks
     * compilation until it is mapped here and in toProtoSyncResponseStatus.
     */
    private fun GDICore.SyncResponse.ResponseStatus.fromProtoSyncResponseStatus(): CoreServiceModel.SyncResponse.ResponseStatus {
        return when (this) {
            GDICore.SyncResponse.ResponseStatus.UNKNOWN_RESPONSE_STATUS -> CoreServiceModel.SyncResponse.ResponseStatus.UNKNOWN_RESPONSE_STATUS
            GDICore.SyncResponse.ResponseStatus.OK -> CoreServiceModel.SyncResponse.ResponseStatus.OK
            GDICore.SyncResponse.ResponseStatus.BUSY_WITH_ANOTHER_APP -> CoreServiceModel.SyncResponse.ResponseStatus.BUSY_WITH_ANOTHER_APP
        }
    }

    /**
     * Unlike the status fields elsewhere in this class, a missing request type is kept as null
     * rather than replaced with a default, so consumers must handle the null case.
     */
    private fun GDICore.GetLocationRequest.fromProtoGetLocationRequest(): CoreServiceModel.GetLocationRequest {
        return CoreServiceModel.GetLocationRequest(
            requestType = when {
                hasRequestType() -> requestType.fromProtoRequestType()
                else -> null
            },
        )
    }

    private fun GDICore.GetLocationRequest.RequestType.fromProtoRequestType(): CoreServiceModel.GetLocationRequest.RequestType {
        return when (this) {
            GDICore.GetLocationRequest.RequestType.STANDARD -> CoreServiceModel.GetLocationRequest.RequestType.STANDARD
            GDICore.GetLocationRequest.RequestType.EMERGENCY -> CoreServiceModel.GetLocationRequest.RequestType.EMERGENCY
        }
    }

    /**
     * A missing status defaults to OK. A missing location is kept as null, so an OK response may
     * still arrive without any location data.
     */
    private fun GDICore.GetLocationResponse.fromProtoGetLocationResponse(): CoreServiceModel.GetLocationResponse {
        return CoreServiceModel.GetLocationResponse(
            status = when {
                hasStatus() -> status.fromProtoGetLocationResponseStatus()
                else -> null
            } ?: CoreServiceModel.GetLocationResponse.Status.OK,
            locationData = when {
                hasLocationData() -> locationData.fromProtoLocationData()
                else -> null
            },
        )
    }

    private fun GDICore.GetLocationResponse.Status.fromProtoGetLocationResponseStatus(): CoreServiceModel.GetLocationResponse.Status {
        return when (this) {
            GDICore.GetLocationResponse.Status.OK -> CoreServiceModel.GetLocationResponse.Status.OK
            GDICore.GetLocationResponse.Status.NO_VALID_LOCATION -> CoreServiceModel.GetLocationResponse.Status.NO_VALID_LOCATION
            GDICore.GetLocationResponse.Status.LOCATION_SERVICES_UNAVAILABLE -> CoreServiceModel.GetLocationResponse.Status.LOCATION_SERVICES_UNAVAILABLE
            GDICore.GetLocationResponse.Status.LOCATION_SERVICES_DISABLED -> CoreServiceModel.GetLocationResponse.Status.LOCATION_SERVICES_DISABLED
            GDICore.GetLocationResponse.Status.TRY_AGAIN_LATER -> CoreServiceModel.GetLocationResponse.Status.TRY_AGAIN_LATER
        }
    }

    /**
     * An absent enabled flag is read as true. A request list that is empty on the wire becomes an
     * empty list, not null.
     */
    private fun GDICore.LocationUpdatedSetEnabledRequest.fromProtoLocationUpdatedSetEnabledRequest(): CoreServiceModel.LocationUpdatedSetEnabledRequest {
        return CoreServiceModel.LocationUpdatedSetEnabledRequest(
            enabled = if (hasEnabled()) enabled else true,
            requests = requestsList.map { it.fromProtoLocationUpdatedSetEnabledRequestItem() },
        )
    }

    /**
     * Each criterion is optional on its own, so an item may come back with every field null.
     */
    private fun GDICore.LocationUpdatedSetEnabledRequest.Request.fromProtoLocationUpdatedSetEnabledRequestItem(): CoreServiceModel.LocationUpdatedSetEnabledRequest.LocationUpdatedSetEnabledRequestItem {
        return CoreServiceModel.LocationUpdatedSetEnabledRequest.LocationUpdatedSetEnabledRequestItem(
            dataType = when {
                hasRequested() -> requested.fromProtoDataType()
                else -> null
            },
            minUpdateThreshold = when {
                // The raw proto integer is wrapped in UnsignedInt. The encoder writes back its
                // value property, so the bits round-trip unchanged.
                hasMinUpdateThreshold() -> UnsignedInt(minUpdateThreshold)
                else -> null
            },
            distanceThreshold = when {
                // The value is widened to Double here, but the encoder narrows it back to Float.
                // For example, a model value of 0.1 is sent as 0.1f and read back as about
                // 0.10000000149011612.
                hasDistanceThreshold() -> distanceThreshold.toDouble()
                else -> null
            },
        )
    }

    /**
     * A missing top-level status defaults to OK. The per-request statuses are mapped in wire
     * order, with an empty list when none are present.
     */
    private fun GDICore.LocationUpdatedSetEnabledResponse.fromProtoLocationUpdatedSetEnabledResponse(): CoreServiceModel.LocationUpdatedSetEnabledResponse {
        return CoreServiceModel.LocationUpdatedSetEnabledResponse(
            status = when {
                hasStatus() -> status.fromProtoLocationUpdatedSetEnabledResponseStatus()
                else -> null
            } ?: CoreServiceModel.LocationUpdatedSetEnabledResponse.Status.OK,
            requests = requestsList.map { it.fromProtoRequestStatus() },
        )
    }

    private fun GDICore.LocationUpdatedSetEnabledResponse.Status.fromProtoLocationUpdatedSetEnabledResponseStatus(): CoreServiceModel.LocationUpdatedSetEnabledResponse.Status {
        return when (this) {
            GDICore.LocationUpdatedSetEnabledResponse.Status.OK -> CoreServiceModel.LocationUpdatedSetEnabledResponse.Status.OK
            GDICore.LocationUpdatedSetEnabledResponse.Status.NOT_AVAILABLE -> CoreServiceModel.LocationUpdatedSetEnabledResponse.Status.NOT_AVAILABLE
        }
    }

    /**
     * Both the data type and the per-request status stay null when absent, so no default is
     * applied at this level.
     */
    private fun GDICore.LocationUpdatedSetEnabledResponse.RequestStatus.fromProtoRequestStatus(): CoreServiceModel.LocationUpdatedSetEnabledResponse.RequestStatus {
        return CoreServiceModel.LocationUpdatedSetEnabledResponse.RequestStatus(
            dataType = when {
                hasRequested() -> requested.fromProtoDataType()
                else -> null
            },
            status = when {
                hasStatus() -> status.fromProtoLocationUpdatedSetEnabledResponseRequestStatusStatus()
                else -> null
            },
        )
    }

    private fun GDICore.LocationUpdatedSetEnabledResponse.RequestStatus.Status.fromProtoLocationUpdatedSetEnabledResponseRequestStatusStatus(): CoreServiceModel.LocationUpdatedSetEnabledResponse.RequestStatus.Status {
        return when (this) {
            GDICore.LocationUpdatedSetEnabledResponse.RequestStatus.Status.OK -> CoreServiceModel.LocationUpdatedSetEnabledResponse.RequestStatus.Status.OK
            GDICore.LocationUpdatedSetEnabledResponse.RequestStatus.Status.NOT_AVAILABLE -> CoreServiceModel.LocationUpdatedSetEnabledResponse.RequestStatus.Status.NOT_AVAILABLE
            GDICore.LocationUpdatedSetEnabledResponse.RequestStatus.Status.UNSUPPORTED_CRITERIA -> CoreServiceModel.LocationUpdatedSetEnabledResponse.RequestStatus.Status.UNSUPPORTED_CRITERIA
            GDICore.LocationUpdatedSetEnabledResponse.RequestStatus.Status.GENERIC_ERROR -> CoreServiceModel.LocationUpdatedSetEnabledResponse.RequestStatus.Status.GENERIC_ERROR
        }
    }

    /**
     * Keeps the wire order of the repeated location entries. An empty repeated field yields an
     * empty list.
     */
    private fun GDICore.LocationUpdatedNotification.fromProtoLocationUpdatedNotification(): CoreServiceModel.LocationUpdatedNotification {
        return CoreServiceModel.LocationUpdatedNotification(
            locationData = locationDataList.map { it.fromProtoLocationData() },
        )
    }

    /**
     * Public so other mappers can reuse it, and it is used here for both GetLocationResponse and
     * LocationUpdatedNotification. Every scalar field is checked with its has-method and becomes
     * null when absent, so a zero on the wire stays distinct from a missing value. Float fields
     * are widened to Double.
     */
    fun GDICore.LocationData.fromProtoLocationData(): LocationData {
        return LocationData(
            point = when {
                // The with block brings the type adapter's member extension toLatLon into scope
                // for the proto position.
                hasPosition() -> with(gdiDataTypesModelAdapter) { position.toLatLon() }
                else -> null
            },
            altitude = when {
                hasAltitude() -> altitude.toDouble()
                else -> null
            },
            timestamp = when {
                // The wire timestamp is a count of seconds relative to Epoch.GARMIN, not the Unix
                // epoch. It is wrapped in UnsignedInt before conversion, and the encoder applies
                // the same unit and epoch in reverse.
                hasTimestamp() -> EpochConverter.toDate(
                    UnsignedInt(timestamp),
                    TimeUnit.SECONDS,
                    Epoch.GARMIN,
                )
                else -> null
            },
            horizontalAccuracy = when {
                hasHorizontalAccuracy() -> horizontalAccuracy.toDouble()
                else -> null
            },
            verticalAccuracy = when {
                hasVerticalAccuracy() -> verticalAccuracy.toDouble()
                else -> null
            },
            dataType = when {
                hasDatatype() -> datatype.fromProtoDataType()
                else -> null
            },
            sessionUuid = when {
                // Converted through the shared toJavaUuid helper. The encoder uses toProtoUuid for
                // the reverse direction.
                hasSessionUuid() -> sessionUuid.toJavaUuid()
                else -> null
            },
            gpsFix = when {
                hasGpsFix() -> with(gdiDataTypesModelAdapter) { gpsFix.toGpsFixType() }
                else -> null
            },
            course = when {
                hasCourse() -> course.toDouble()
                else -> null
            },
            speed = when {
                hasSpeed() -> speed.toDouble()
                else -> null
            },
            extensions = fromProtoExtensions(this),
        )
    }

    private fun GDICore.LocationData.DataType.fromProtoDataType(): LocationData.DataType {
        return when (this) {
            GDICore.LocationData.DataType.SIGNIFICANT_LOCATION -> LocationData.DataType.SIGNIFICANT_LOCATION
            GDICore.LocationData.DataType.GENERAL_LOCATION -> LocationData.DataType.GENERAL_LOCATION
            GDICore.LocationData.DataType.REALTIME_TRACKING -> LocationData.DataType.REALTIME_TRACKING
            GDICore.LocationData.DataType.INREACH_TRACKING -> LocationData.DataType.INREACH_TRACKING
            GDICore.LocationData.DataType.TRACKING_EVENT -> LocationData.DataType.TRACKING_EVENT
        }
    }

    // one entry per supported extension, null where the proto does not carry it
    private fun fromProtoExtensions(proto: GDICore.LocationData): List<LocationData.LocationDataExtensions?> {
        // The list always has exactly two entries, in fixed positions. Index 0 holds the inReach
        // tracking extension and index 1 holds the tracking event extension. Callers that read by
        // position depend on this order.
        return listOf(
            if (proto.hasExtension<GDIInReachTracking.TrackingPointInfo>(
                    GDIInReachTracking.locationdataInreachTrackingExt,
                )
            ) {
                // The extension is read only after hasExtension has confirmed it is present, and
                // is then converted by the inReach adapter's member extension.
                val inReachTracking = with(inReachTrackingModelAdapter) {
                    proto.getExtension(
                        GDIInReachTracking.locationdataInreachTrackingExt,
                    ).toTrackingPointInfo()
                }

                LocationData.LocationDataExtensions.InReachTrackingExtension(trackingPointInfo = inReachTracking)
            } else null,
            if (proto.hasExtension<GDIExploreSyncProto.TrackingEventPointInfo>(
                    GDIExploreSyncProto.trackingEventExt,
                )
            ) {
                // This is the only place the library sync adapter is used. It turns the tracking
                // event point info into the model type.
                val trackingEvent = with(exploreLibrarySyncServiceAdapter) {
                    proto.getExtension(
                        GDIExploreSyncProto.trackingEventExt,
                    ).fromProtoTrackingEventPointInfo()
                }
                LocationData.LocationDataExtensions.TrackingEventExtension(trackingEventPointInfo = trackingEvent)
            } else null,
        )
    }

    /**
     * The status is non-null in the model, so it is always written, even when it is
     * UNKNOWN_RESPONSE_STATUS.
     */
    private fun CoreServiceModel.SyncResponse.toProtoSyncResponse(): GDICore.SyncResponse {
        return GDICore.SyncResponse.newBuilder()
            .setStatus(status.toProtoSyncResponseStatus())
            .build()
    }

    private fun CoreServiceModel.SyncResponse.ResponseStatus.toProtoSyncResponseStatus(): GDICore.SyncResponse.ResponseStatus {
        return when (this) {
            CoreServiceModel.SyncResponse.ResponseStatus.UNKNOWN_RESPONSE_STATUS -> GDICore.SyncResponse.ResponseStatus.UNKNOWN_RESPONSE_STATUS
            CoreServiceModel.SyncResponse.ResponseStatus.OK -> GDICore.SyncResponse.ResponseStatus.OK
            CoreServiceModel.SyncResponse.ResponseStatus.BUSY_WITH_ANOTHER_APP -> GDICore.SyncResponse.ResponseStatus.BUSY_WITH_ANOTHER_APP
        }
    }

    /**
     * A null request type leaves the field unset. The decoder then reads it back as null, so the
     * round trip preserves the absence.
     */
    private fun CoreServiceModel.GetLocationRequest.toProtoGetLocationRequest(): GDICore.GetLocationRequest {
        return GDICore.GetLocationRequest.newBuilder()
            .apply {
                // The labeled this refers to the model inside apply, because a bare this there
                // would mean the proto builder.
                this@toProtoGetLocationRequest.requestType?.let {
                    setRequestType(it.toProtoRequestType())
                }
            }
            .build()
    }

    private fun CoreServiceModel.GetLocationRequest.RequestType.toProtoRequestType(): GDICore.GetLocationRequest.RequestType {
        return when (this) {
            CoreServiceModel.GetLocationRequest.RequestType.STANDARD -> GDICore.GetLocationRequest.RequestType.STANDARD
            CoreServiceModel.GetLocationRequest.RequestType.EMERGENCY -> GDICore.GetLocationRequest.RequestType.EMERGENCY
        }
    }

    /**
     * The status is always written. The location is set only when present, and is encoded through
     * the shared toProtoLocationData.
     */
    private fun CoreServiceModel.GetLocationResponse.toProtoGetLocationResponse(): GDICore.GetLocationResponse {
        return GDICore.GetLocationResponse.newBuilder()
            .setStatus(status.toProtoGetLocationResponseStatus())
            .apply {
                this@toProtoGetLocationResponse.locationData?.let {
                    setLocationData(it.toProtoLocationData())
                }
            }
            .build()
    }

    private fun CoreServiceModel.GetLocationResponse.Status.toProtoGetLocationResponseStatus(): GDICore.GetLocationResponse.Status {
        return when (this) {
            CoreServiceModel.GetLocationResponse.Status.OK -> GDICore.GetLocationResponse.Status.OK
            CoreServiceModel.GetLocationResponse.Status.NO_VALID_LOCATION -> GDICore.GetLocationResponse.Status.NO_VALID_LOCATION
            CoreServiceModel.GetLocationResponse.Status.LOCATION_SERVICES_UNAVAILABLE -> GDICore.GetLocationResponse.Status.LOCATION_SERVICES_UNAVAILABLE
            CoreServiceModel.GetLocationResponse.Status.LOCATION_SERVICES_DISABLED -> GDICore.GetLocationResponse.Status.LOCATION_SERVICES_DISABLED
            CoreServiceModel.GetLocationResponse.Status.TRY_AGAIN_LATER -> GDICore.GetLocationResponse.Status.TRY_AGAIN_LATER
        }
    }

    /**
     * The enabled flag is always written explicitly, so the decoder's default of true applies only
     * to messages built elsewhere.
     */
    private fun CoreServiceModel.LocationUpdatedSetEnabledRequest.toProtoLocationUpdatedSetEnabledRequest(): GDICore.LocationUpdatedSetEnabledRequest {
        return GDICore.LocationUpdatedSetEnabledRequest.newBuilder()
            .setEnabled(enabled)
            .addAllRequests(requests.map { it.toProtoLocationUpdatedSetEnabledRequestItem() })
            .build()
    }

    /**
     * Each optional criterion is set only when non-null, so an unset criterion stays absent on the
     * wire.
     */
    private fun CoreServiceModel.LocationUpdatedSetEnabledRequest.LocationUpdatedSetEnabledRequestItem.toProtoLocationUpdatedSetEnabledRequestItem(): GDICore.LocationUpdatedSetEnabledRequest.Request {
        return GDICore.LocationUpdatedSetEnabledRequest.Request.newBuilder()
            .apply {
                this@toProtoLocationUpdatedSetEnabledRequestItem.dataType?.let {
                    setRequested(it.toProtoDataType())
                }
                this@toProtoLocationUpdatedSetEnabledRequestItem.minUpdateThreshold?.let {
                    setMinUpdateThreshold(it.value)
                }
                // The Double is narrowed to Float before it is set, so values beyond float
                // precision are rounded.
                this@toProtoLocationUpdatedSetEnabledRequestItem.distanceThreshold?.toFloat()?.let {
                    setDistanceThreshold(it)
                }
            }
            .build()
    }


    /**
     * The status is written unconditionally, and the per-request statuses are appended in list
     * order.
     */
    private fun CoreServiceModel.LocationUpdatedSetEnabledResponse.toProtoLocationUpdatedSetEnabledResponse(): GDICore.LocationUpdatedSetEnabledResponse {
        return GDICore.LocationUpdatedSetEnabledResponse.newBuilder()
            .setStatus(status.toProtoLocationUpdatedSetEnabledResponseStatus())
            .addAllRequests(requests.map { it.toProtoLocationUpdatedSetEnabledResponseRequestStatus() })
            .build()
    }

    private fun CoreServiceModel.LocationUpdatedSetEnabledResponse.Status.toProtoLocationUpdatedSetEnabledResponseStatus(): GDICore.LocationUpdatedSetEnabledResponse.Status {
        return when (this) {
            CoreServiceModel.LocationUpdatedSetEnabledResponse.Status.OK -> GDICore.LocationUpdatedSetEnabledResponse.Status.OK
            CoreServiceModel.LocationUpdatedSetEnabledResponse.Status.NOT_AVAILABLE -> GDICore.LocationUpdatedSetEnabledResponse.Status.NOT_AVAILABLE
        }
    }

    /**
     * Null fields are skipped, mirroring the decoder, which turns absent fields back into nulls.
     */
    private fun CoreServiceModel.LocationUpdatedSetEnabledResponse.RequestStatus.toProtoLocationUpdatedSetEnabledResponseRequestStatus(): GDICore.LocationUpdatedSetEnabledResponse.RequestStatus {
        return GDICore.LocationUpdatedSetEnabledResponse.RequestStatus.newBuilder()
            .apply {
                this@toProtoLocationUpdatedSetEnabledResponseRequestStatus.dataType?.let {
                    setRequested(it.toProtoDataType())
                }
                this@toProtoLocationUpdatedSetEnabledResponseRequestStatus.status?.let {
                    setStatus(it.toProtoRequestStatusStatus())
                }
            }
            .build()
    }

    private fun CoreServiceModel.LocationUpdatedSetEnabledResponse.RequestStatus.Status.toProtoRequestStatusStatus(): GDICore.LocationUpdatedSetEnabledResponse.RequestStatus.Status {
        return when (this) {
            CoreServiceModel.LocationUpdatedSetEnabledResponse.RequestStatus.Status.OK -> GDICore.LocationUpdatedSetEnabledResponse.RequestStatus.Status.OK
            CoreServiceModel.LocationUpdatedSetEnabledResponse.RequestStatus.Status.NOT_AVAILABLE -> GDICore.LocationUpdatedSetEnabledResponse.RequestStatus.Status.NOT_AVAILABLE
            CoreServiceModel.LocationUpdatedSetEnabledResponse.RequestStatus.Status.UNSUPPORTED_CRITERIA -> GDICore.LocationUpdatedSetEnabledResponse.RequestStatus.Status.UNSUPPORTED_CRITERIA
            CoreServiceModel.LocationUpdatedSetEnabledResponse.RequestStatus.Status.GENERIC_ERROR -> GDICore.LocationUpdatedSetEnabledResponse.RequestStatus.Status.GENERIC_ERROR
        }
    }

    /**
     * The notification is encoded by reusing toProtoLocationData for each entry, in order.
     */
    private fun CoreServiceModel.LocationUpdatedNotification.toProtoLocationUpdatedNotification(): GDICore.LocationUpdatedNotification {
        return GDICore.LocationUpdatedNotification.newBuilder()
            .addAllLocationData(locationData.map { it.toProtoLocationData() })
            .build()
    }

    /**
     * This is the inverse of fromProtoLocationData. Each non-null model field is set, and null
     * fields are left unset rather than written as zero. Doubles are narrowed to Float on the way
     * out.
     */
    fun LocationData.toProtoLocationData(): GDICore.LocationData {
        return GDICore.LocationData.newBuilder()
            .apply {
                this@toProtoLocationData.point?.let {
                    setPosition(with(gdiDataTypesModelAdapter) { it.toProtoScPoint() })
                }
                // Narrowing happens before the null check, and the Float is then passed to the
                // builder.
                this@toProtoLocationData.altitude?.toFloat()?.let {
                    setAltitude(it)
                }
                this@toProtoLocationData.timestamp?.let {
                    // The conversion can itself return null, and in that case the timestamp is
                    // silently omitted even though the model had one.
                    EpochConverter.toUnsignedInt(it, TimeUnit.SECONDS, Epoch.GARMIN)?.let {
                        setTimestamp(it.value)
                    }
                }
                this@toProtoLocationData.horizontalAccuracy?.toFloat()?.let {
                    setHorizontalAccuracy(it)
                }
                this@toProtoLocationData.verticalAccuracy?.toFloat()?.let {
                    setVerticalAccuracy(it)
                }
                this@toProtoLocationData.dataType?.let {
                    setDatatype(it.toProtoDataType())
                }
                this@toProtoLocationData.sessionUuid?.let {
                    setSessionUuid(it.toProtoUuid())
                }
                this@toProtoLocationData.gpsFix?.let {
                    setGpsFix(with(gdiDataTypesModelAdapter) { it.toProtoGpsFixType() })
                }
                this@toProtoLocationData.course?.toFloat()?.let {
                    setCourse(it)
                }
                this@toProtoLocationData.speed?.toFloat()?.let {
                    setSpeed(it)
                }
                // The inReach extension is written only when the model's inReachTrackingExtension
                // and its trackingPointInfo are both non-null. It is converted back by the same
                // adapter that decodes it.
                this@toProtoLocationData.inReachTrackingExtension?.trackingPointInfo?.let {
                    setExtension(
                        GDIInReachTracking.locationdataInreachTrackingExt,
                        with(inReachTrackingModelAdapter) { it.toProtoTrackingPointInfo() },
                    )
                }
            }
            .build()
    }

    /**
     * This is the reverse of fromProtoDataType. Both conversions are exhaustive over five
     * constants, so the two must be kept in step when a data type is added.
     */
    private fun LocationData.DataType.toProtoDataType(): GDICore.LocationData.DataType {
        return when (this) {
            LocationData.DataType.SIGNIFICANT_LOCATION -> GDICore.LocationData.DataType.SIGNIFICANT_LOCATION
            LocationData.DataType.GENERAL_LOCATION -> GDICore.LocationData.DataType.GENERAL_LOCATION
            LocationData.DataType.REALTIME_TRACKING -> GDICore.LocationData.DataType.REALTIME_TRACKING
            LocationData.DataType.INREACH_TRACKING -> GDICore.LocationData.DataType.INREACH_TRACKING
            LocationData.DataType.TRACKING_EVENT -> GDICore.LocationData.DataType.TRACKING_EVENT
        }
    }

}
