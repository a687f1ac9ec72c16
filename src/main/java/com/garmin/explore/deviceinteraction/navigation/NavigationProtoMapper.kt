/*
 * Converts navigation messages between the app's models and the protobuf wrappers used on the
 * wire, in both directions. Incoming `Smart` messages are unwrapped through
 * `EventSharingExtensions` or `NavigationSyncExtensions` and then mapped field by field into
 * `NavigationEvent` or `NavigationMessage`. Outgoing models are built into proto builders, set on
 * a service builder and wrapped back into a `Smart`. The class holds no mutable state, only the
 * alert interval. Most converters are member extension functions, so callers must have an instance
 * in scope as a receiver, for example inside `with(mapper)`.
 */
package com.garmin.explore.deviceinteraction.navigation

import com.garmin.android.framework.util.math.SemicircleMath
import com.garmin.explore.devicedefs.smart.NavigationResponseStatus
import com.garmin.explore.devicedefs.smart.NavigationState
import com.garmin.explore.devicedefs.smart.NavigationType
import com.garmin.proto.generated.GDIDataTypes
import com.garmin.proto.generated.GDIEventSharingProto
import com.garmin.proto.generated.GDIExploreSyncProto
import com.garmin.proto.generated.GDINavigationSyncProto
import com.garmin.proto.generated.GDISmartProto
import com.google.protobuf.ByteString
import java.nio.ByteBuffer
import java.util.UUID
import app.model.LatLng
import app.model.NavigationEvent
import app.model.NavigationItemRef
import app.model.NavigationMessage
import app.smart.EventSharingExtensions
import app.smart.NavigationSyncExtensions

class NavigationProtoMapper {

    /**
     * Interval put on the `NAVIGATION_UPDATE` alert subscription that `eventModelToSmart` builds;
     * no unit is given here.
     */
    val updateInterval = 5

    /**
     * An alert notification takes priority over a subscribe response. Alerts go through
     * `toNavigationAlert`, which may itself return null. A subscribe response always maps to a
     * cancel request. Anything else yields null.
     */
    private fun eventServiceToModel(service: GDIEventSharingProto.EventSharingService): NavigationEvent? {
        return when {
            service.hasAlertNotification() && service.hasAlertNotification() ->
                toNavigationAlert(service.alertNotification)
            service.hasSubscribeResponse() && service.hasSubscribeResponse() ->
                NavigationEvent.NavigationCancelRequest
            else -> null
        }
    }

    /**
     * Null when the `Smart` carries no event-sharing service; otherwise the service is mapped by
     * `eventServiceToModel`.
     */
    fun GDISmartProto.Smart.smartToEventModel(): NavigationEvent? {
        return EventSharingExtensions.fromSmart(this)
            ?.let { eventServiceToModel(it) }
    }

    /**
     * Inverse of `toNavResponseStatus`: each of the three wire statuses maps to the model status
     * of the same name.
     */
    fun GDINavigationSyncProto.NavResponseStatus.toResponseStatus(): NavigationResponseStatus {
        return when (this) {
            GDINavigationSyncProto.NavResponseStatus.NEED_ITEM -> NavigationResponseStatus.NeedItem
            GDINavigationSyncProto.NavResponseStatus.CALCULATING -> NavigationResponseStatus.Calculating
            GDINavigationSyncProto.NavResponseStatus.FAILED -> NavigationResponseStatus.Failed
        }
    }

    /**
     * Every field is null when its proto field is unset. Some set values are also turned into
     * null: `Int.MAX_VALUE` for distance, -1 for time and moving time, and 1E25F for moving
     * average, speed and off-course distance. For example, a `distanceToDest` of `Int.MAX_VALUE`
     * gives the same null as an unset field.
     */
    fun GDINavigationSyncProto.State.toNavigationState(): NavigationState =
        NavigationState(
            state = if (hasState()) state.toStateType() else null,
            nextNavIndex = if (hasNextNavIndex()) nextNavIndex else null,
            distanceToDest = if (hasDistanceToDest()) {
                distanceToDest
                    .takeUnless { it == Int.MAX_VALUE }
            } else null,
            timeToDest = if (hasTimeToDest()) {
                timeToDest
                    .takeUnless { it == -1 }
            } else null,
            bearing = if (hasBearing()) bearing else null,
            movingAvg =
            if (hasMovingAvg() && !(movingAvg == 1E25F)) movingAvg else null,
            speed =
            if (hasSpeed() && !(speed == 1E25F)) speed else null,
            movingTime = if (hasMovingTime())
                movingTime.takeUnless { it == -1 } else null,
            offCourse = if (hasOffCourse()) offCourse else null,
            offCourseDistance = if (hasOffCourseDist()) {
                offCourseDist
                    .takeUnless { it == 1E25F }
            } else null,
            heading = if (hasHeading()) heading else null
        )

    /**
     * One-to-one mapping of the wire state types onto the model state types.
     */
    fun GDINavigationSyncProto.State.StateType.toStateType(): NavigationState.StateType {
        return when (this) {
            GDINavigationSyncProto.State.StateType.START_NAV -> NavigationState.StateType.StartNav
            GDINavigationSyncProto.State.StateType.STOP_NAV -> NavigationState.StateType.StopNav
            GDINavigationSyncProto.State.StateType.CALCULATING -> NavigationState.StateType.Calculating
            GDINavigationSyncProto.State.StateType.FAILED -> NavigationState.StateType.Failed
            GDINavigationSyncProto.State.StateType.DEVICE_BUSY -> NavigationState.StateType.DeviceBusy
            GDINavigationSyncProto.State.StateType.GPS_OFF -> NavigationState.StateType.GpsOff
            GDINavigationSyncProto.State.StateType.GPS_NO_FIX -> NavigationState.StateType.GpsNoFix
            GDINavigationSyncProto.State.StateType.CALC_TRUNCATED -> NavigationState.StateType.CalcTruncated
            GDINavigationSyncProto.State.StateType.CALC_OVERFLOW -> NavigationState.StateType.CalcOverflow
            GDINavigationSyncProto.State.StateType.CALC_CANCELED -> NavigationState.StateType.CalcCancelled
            GDINavigationSyncProto.State.StateType.INV_START -> NavigationState.StateType.InvStart
            GDINavigationSyncProto.State.StateType.INV_END -> NavigationState.StateType.InvEnd
        }
    }

    /**
     * Only the state is carried over; it is null when the details message has no state.
     */
    fun GDINavigationSyncProto.NavigationDetails.toNavigationDetails(): NavigationEvent.NavigationDetails {
        return NavigationEvent.NavigationDetails(
            state = if (hasState()) state.toNavigationState() else null
        )
    }

    /**
     * The details travel as a proto extension on the alert. An alert without the
     * `navigationDetails` extension gives null, and `eventServiceToModel` then also returns null.
     */
    private fun toNavigationAlert(alertNotification: GDIEventSharingProto.AlertNotification):
        NavigationEvent.NavigationDetails? {
        val navigationDetails = GDINavigationSyncProto.NavigationDetails.navigationDetails
        return if (alertNotification.hasExtension(navigationDetails)) {
            alertNotification.getExtension(navigationDetails)
                .toNavigationDetails()
        } else null
    }

    fun GDINavigationSyncProto.StartNavigationRequest.toStartRequestModel(
    ): NavigationMessage.StartNavigationRequest{
        return NavigationMessage.StartNavigationRequest(
            null
        )
    }

    /**
     * The status is null when the response has none set.
     */
    fun GDINavigationSyncProto.StartNavigationResponse.toStartResponseModel(
    ): NavigationMessage.StartNavigationResponse{
        return NavigationMessage.StartNavigationResponse(
            navigationStatus = if (hasNavResponseStatus())
                navResponseStatus.toResponseStatus()
            else null,
        )
    }

    fun GDINavigationSyncProto.StopNavigationRequest.toStopRequestModel(
    ): NavigationMessage.StopNavigationRequest{
        return NavigationMessage.StopNavigationRequest
    }

    /**
     * `navigationStopped` is null when unset, so "not sent" stays distinct from false.
     */
    fun GDINavigationSyncProto.StopNavigationResponse.toStopResponseModel(
    ): NavigationMessage.StopNavigationResponse{
        return NavigationMessage.StopNavigationResponse(
            navigationStopped = if (hasNavStopped())
                navStopped
            else
                null
        )
    }

    /**
     * The fields are checked in the order start request, start response, stop request, stop
     * response, and the first one present decides. A service with none of them gives null.
     */
    fun GDINavigationSyncProto.Service.toNavigationModel(): NavigationMessage? {
        return when {
            hasStartRequest() -> startRequest.toStartRequestModel()
            hasStartResponse() -> startResponse.toStartResponseModel()
            hasStopRequest() -> stopRequest.toStopRequestModel()
            hasStopResponse() -> stopResponse.toStopResponseModel()
            else -> null
        }
    }

    /**
     * Null either when `fromSmart` finds no navigation-sync service or when that service carries
     * none of the four messages.
     */
    fun GDISmartProto.Smart.smartToNavigationModel(): NavigationMessage? {
        return NavigationSyncExtensions.fromSmart(this)
            ?.toNavigationModel()
    }

    /**
     * Packs the UUID into 16 big-endian bytes, most significant half first. A null UUID gives
     * null.
     */
    fun uuidToByteString(uuid: UUID?): ByteString? {
        if (uuid != null) {
            val buffer = ByteBuffer.allocate(16)
            buffer.putLong(uuid.mostSignificantBits)
            buffer.putLong(uuid.leastSignificantBits)
            // After the two writes the buffer position is 16. `copyFrom` copies only the remaining
            // bytes, so without this rewind the result would be empty.
            buffer.rewind()

            return ByteString.copyFrom(buffer)
        }
        return null
    }

    /**
     * A null UUID gives null, so `toNavigationItem` leaves the item ID extension off.
     */
    fun UUID?.toNavigationItemId(): GDIExploreSyncProto.NavigationItemID.Builder? {
        return if (this != null) {
            val build = GDIExploreSyncProto.NavigationItemID.newBuilder()
            uuidToByteString(this)?.let {
                build.setUuid(it)
            } ?: build
        } else null
    }

    /**
     * `DeviceLine` has no wire type and maps to null, so `toNavigationItem` then sends the item
     * without a navigation type.
     */
    fun NavigationType.toNavType(): GDINavigationSyncProto.NavType? {
        return when (this) {
            NavigationType.Position -> GDINavigationSyncProto.NavType.POSITION
            NavigationType.SavedWaypoint -> GDINavigationSyncProto.NavType.SAVED_WAYPOINT
            NavigationType.SavedLine -> GDINavigationSyncProto.NavType.SAVED_LINE
            NavigationType.TrackBack -> GDINavigationSyncProto.NavType.TRACBACK
            NavigationType.DeviceLine -> null
        }
    }

    fun NavigationResponseStatus.toNavResponseStatus(): GDINavigationSyncProto.NavResponseStatus {
        return when (this) {
            NavigationResponseStatus.NeedItem -> GDINavigationSyncProto.NavResponseStatus.NEED_ITEM
            NavigationResponseStatus.Calculating -> GDINavigationSyncProto.NavResponseStatus.CALCULATING
            NavigationResponseStatus.Failed -> GDINavigationSyncProto.NavResponseStatus.FAILED
        }
    }

    /**
     * Degrees are converted to semicircles through `SemicircleMath` for both latitude and
     * longitude.
     */
    fun LatLng.toScPoint(): GDIDataTypes.ScPoint {
        return GDIDataTypes.ScPoint.newBuilder()
            .setLat(SemicircleMath.decmalToSemicircle(latitude))
            .setLon(SemicircleMath.decmalToSemicircle(longitude))
            .build()
    }

    /**
     * Each optional part is set only when present and convertible. The nav type, the position and
     * the UUID item-ID extension are set in turn. The unbuilt builder is returned so callers can
     * nest it.
     */
    fun NavigationItemRef.toNavigationItem():
        GDINavigationSyncProto.NavigationItem.Builder {
        return GDINavigationSyncProto.NavigationItem.newBuilder()
            .let {
                val navType = navigationType?.toNavType()
                if (navType != null)
                    it.setNavigationType(navType)
                else it
            }
            .let {
                val position = position?.toScPoint()
                if (position != null)
                    it.setPosition(position)
                else it
            }
            .let {
                val nuuid = navigationUuid?.toNavigationItemId()
                if (nuuid != null)
                    it.setExtension(GDIExploreSyncProto.itemId, nuuid.build())
                else it
            }
    }

    /**
     * Without a navigation item the request builder is returned empty.
     */
    fun NavigationMessage.StartNavigationRequest.toStartRequest():
        GDINavigationSyncProto.StartNavigationRequest.Builder {
        return GDINavigationSyncProto.StartNavigationRequest.newBuilder()
            .let {
                val navigationItem = navigationItem?.toNavigationItem()
                if(navigationItem != null)
                    it.setNavigationItem(navigationItem)
                else it
            }
    }

    fun NavigationMessage.StartNavigationResponse.toStartResponse():
        GDINavigationSyncProto.StartNavigationResponse.Builder {
        return GDINavigationSyncProto.StartNavigationResponse.newBuilder()
            .let {
                val navStatus = navigationStatus?.toNavResponseStatus()
                if(navStatus != null)
                    it.setNavResponseStatus(navStatus)
                else it
            }
    }

    fun NavigationMessage.StopNavigationRequest.toStopRequest():
        GDINavigationSyncProto.StopNavigationRequest.Builder {
        return GDINavigationSyncProto.StopNavigationRequest.newBuilder()
    }

    fun NavigationMessage.StopNavigationResponse.toStopResponse(
    ): GDINavigationSyncProto.StopNavigationResponse.Builder {
        return GDINavigationSyncProto.StopNavigationResponse.newBuilder()
            .let { navResponse ->
                val navStopped = navigationStopped
                if(navStopped != null)
                    navResponse.setNavStopped(navStopped)
                else navResponse
            }
    }

    /**
     * Sets exactly one of the four service fields, according to the model's subtype. The `when`
     * has no else branch, so adding a new `NavigationMessage` subtype forces a change here.
     */
    fun GDINavigationSyncProto.Service.Builder.applyModel(
        model: NavigationMessage
    ): GDINavigationSyncProto.Service.Builder {
        return when (model) {
            is NavigationMessage.StartNavigationRequest ->
                setStartRequest(model.toStartRequest())
            is NavigationMessage.StartNavigationResponse ->
                setStartResponse(model.toStartResponse())
            is NavigationMessage.StopNavigationRequest ->
                setStopRequest(model.toStopRequest())
            is NavigationMessage.StopNavigationResponse ->
                setStopResponse(model.toStopResponse())
        }
    }

    /**
     * A stop request becomes a subscribe request for `NAVIGATION_UPDATE` alerts at
     * `updateInterval`. Any other event becomes a subscribe request with no alerts. Either request
     * is wrapped in an event-sharing service and then in a `Smart`.
     */
    fun NavigationEvent.eventModelToSmart(): GDISmartProto.Smart {
        val builder = GDIEventSharingProto.EventSharingService.newBuilder()
        val subscribeRequest = GDIEventSharingProto.SubscribeRequest.newBuilder()

        return when (this) {
            is NavigationEvent.NavigationStopRequest -> subscribeRequest
                .addAlerts(
                    GDIEventSharingProto.AlertMessage.newBuilder()
                        .setType(GDIEventSharingProto.AlertType.NAVIGATION_UPDATE)
                        .setInterval(updateInterval)
                )
            else -> subscribeRequest
        }.run { builder.setSubscribeRequest(build()) }
            .run { EventSharingExtensions.createSmart(this) }
    }

    /**
     * Starts from a fresh service builder, so the result carries only this message.
     */
    fun NavigationMessage.navigationModelToSmart(): GDISmartProto.Smart {
        return GDINavigationSyncProto.Service
            .newBuilder()
            .applyModel(this)
            .run { NavigationSyncExtensions.createSmart(this) }
    }

}
