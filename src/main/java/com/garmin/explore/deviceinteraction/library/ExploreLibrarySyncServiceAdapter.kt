/*
 * Converts the Explore library sync service between its wire messages and the app's
 * ExploreLibrarySyncService model. fromSmart unwraps the service from a Smart and maps whichever
 * of the four session messages is set, with the first match winning. toSmart builds the service
 * from one of those four model types and wraps it. Private extension pairs map each message and
 * enum in both directions, matching enums by constant name and keeping absent optional fields as
 * null.
 */
package com.garmin.explore.deviceinteraction.library

import app.kotlin.UnsignedInt
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.devicedefs.smart.TrackingEventPointInfo
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter
import com.garmin.explore.deviceinteraction.toJavaUuid
import com.garmin.explore.deviceinteraction.toProtoUuid
import com.garmin.proto.generated.GDIExploreSyncProto
import com.garmin.proto.generated.GDISmartProto
import app.smart.ExploreSyncExtensions

/**
 * Maps the library sync service's wire messages to the app's model: the session messages (start
 * and finish of a sync) in a Smart envelope, and what the service adds to other services (the
 * tracking event's details on core location data). Its data types (positions, fix types) go
 * through [gdiDataTypesModelAdapter].
 */
internal class ExploreLibrarySyncServiceAdapter(
    private val gdiDataTypesModelAdapter: GdiTypeConverter,
) {
    /** Absent optional fields read as null; the asset state is always there. */
    fun GDIExploreSyncProto.TrackingEventPointInfo.fromProtoTrackingEventPointInfo(): TrackingEventPointInfo =
        TrackingEventPointInfo(
            trackingIndex = if (hasTrackingIndex()) UnsignedInt(trackingIndex) else null,
            assetState = ExploreLibrarySyncService.AssetState.valueOf(assetState.name),
            batteryState = if (hasBatteryState()) batteryState else null,
            gpsState = if (hasGpsState()) gpsState else null,
            commState = if (hasCommState()) commState else null,
        )

    /** The device's request as the app's model; null when the Smart holds no session message. */
    fun toSyncService(request: GDISmartProto.Smart): ExploreLibrarySyncService? = fromSmart(request)

    /** Null for a Smart without the service (an empty reply) or with no session message in it. */
    fun fromSmart(smart: GDISmartProto.Smart): ExploreLibrarySyncService? {
        // A Smart without the explore sync service returns null at once, before any message is
        // examined.
        val service = ExploreSyncExtensions.fromSmart(smart) ?: return null
        // Only one message is mapped, and they are checked in this order. A service with both a
        // start request and a start response therefore maps to the StartSyncRequest.
        return when {
            service.hasStartSyncRequest() -> service.startSyncRequest.fromProto()
            service.hasStartSyncResponse() -> service.startSyncResponse.fromProto()
            // A finished notification without a status still maps, to SyncFinished with a null
            // status, and SyncFinishedResponse below does the same.
            service.hasSyncFinishedNotification() -> ExploreLibrarySyncService.SyncFinished(
                service.syncFinishedNotification.let { if (it.hasStatus()) it.status.fromProto() else null }
            )
            service.hasSyncFinishedResponse() -> ExploreLibrarySyncService.SyncFinishedResponse(
                service.syncFinishedResponse.let { if (it.hasStatus()) it.status.fromProto() else null }
            )
            else -> null
        }
    }

    /** Only the session messages have a wire form; any other message is refused. */
    fun toSmart(service: ExploreLibrarySyncService): GDISmartProto.Smart {
        val builder = GDIExploreSyncProto.ExploreSyncService.newBuilder()
        // One field is set on each call. The two finish messages get a status only when it is
        // non-null, so SyncFinished(null) goes out as an empty notification, which fromSmart reads
        // back as SyncFinished(null). Any other model type throws IllegalArgumentException naming
        // its class.
        when (service) {
            is ExploreLibrarySyncService.StartSyncRequest -> builder.setStartSyncRequest(service.toProto())
            is ExploreLibrarySyncService.StartSyncResponse -> builder.setStartSyncResponse(service.toProto())
            is ExploreLibrarySyncService.SyncFinished -> builder.setSyncFinishedNotification(
                GDIExploreSyncProto.SyncFinishedNotification.newBuilder()
                    .also { notification -> service.status?.let { notification.setStatus(it.toProto()) } }
            )
            is ExploreLibrarySyncService.SyncFinishedResponse -> builder.setSyncFinishedResponse(
                GDIExploreSyncProto.SyncFinishedResponse.newBuilder()
                    .also { response -> service.status?.let { response.setStatus(it.toProto()) } }
            )
            else -> throw IllegalArgumentException("No wire form for ${service::class.simpleName}")
        }
        // The unbuilt service builder is handed to ExploreSyncExtensions.wrap, whose result is the
        // returned Smart.
        return ExploreSyncExtensions.wrap(builder)
    }

    /**
     * Sync type, version and both capability lists are always written, and the session uuid only
     * when present. Each beta entry writes entry.version.mirrored as its version, plus a
     * capability only when it has one.
     */
    private fun ExploreLibrarySyncService.StartSyncRequest.toProto(): GDIExploreSyncProto.StartSyncRequest {
        val builder = GDIExploreSyncProto.StartSyncRequest.newBuilder()
            .setSyncType(GDIExploreSyncProto.SyncType.valueOf(syncType.name))
            .setExploreSyncVersion(exploreSyncVersion)
            .addAllCapabilities(capabilities.map { it.toProto() })
            .addAllBetaCapabilities(betaCapabilities.map { entry ->
                val entryBuilder = GDIExploreSyncProto.SyncCapabilityEntry.newBuilder().setVersion(entry.version.mirrored)
                entry.capability?.let { entryBuilder.setCapability(it.toProto()) }
                entryBuilder.build()
            })
        syncSessionUuid?.let { builder.setSyncSessionUuid(it.toProtoUuid()) }
        return builder.build()
    }

    /**
     * Enums are matched by constant name through valueOf, which throws IllegalArgumentException
     * for a name the model enum lacks. Both capability lists become LinkedHashSets, which keep
     * wire order and drop repeats: capabilities [A, B, A] on the wire become the set {A, B}.
     */
    private fun GDIExploreSyncProto.StartSyncRequest.fromProto() = ExploreLibrarySyncService.StartSyncRequest(
        syncType = ExploreLibrarySyncService.SyncType.valueOf(syncType.name),
        exploreSyncVersion = exploreSyncVersion,
        syncSessionUuid = if (hasSyncSessionUuid()) syncSessionUuid.toJavaUuid() else null,
        capabilities = capabilitiesList.mapTo(LinkedHashSet()) { it.fromProto() },
        betaCapabilities = betaCapabilitiesList.mapTo(LinkedHashSet()) {
            // Each beta entry keeps its capability only when present and wraps its raw version in
            // an UnsignedInt.
            ExploreLibrarySyncService.SyncCapabilityEntry(
                if (it.hasCapability()) it.capability.fromProto() else null,
                UnsignedInt(it.version),
            )
        },
    )

    /**
     * Null optional fields stay unset. enabledCapabilities keeps null and empty apart: null leaves
     * the field absent, while an empty set writes an empty capability set, which fromProto reads
     * back as an empty set and not null.
     */
    private fun ExploreLibrarySyncService.StartSyncResponse.toProto(): GDIExploreSyncProto.StartSyncResponse {
        val builder = GDIExploreSyncProto.StartSyncResponse.newBuilder()
            .addAllCapabilities(capabilities.map { it.toProto() })
        status?.let { builder.setStatus(GDIExploreSyncProto.StartSyncResponse.StartSyncStatus.valueOf(it.name)) }
        serverCursorVersion?.let { builder.setServerCursorVersion(it) }
        responseSyncSessionUuid?.let { builder.setResponseSyncSessionUuid(it.toProtoUuid()) }
        enabledCapabilities?.let { set ->
            builder.setEnabledCapabilities(GDIExploreSyncProto.SyncCapabilitySet.newBuilder().addAllCapabilities(set.map { it.toProto() }))
        }
        return builder.build()
    }

    /**
     * Each absent optional field becomes null. The plain capabilities list is always read and is
     * empty when none were sent.
     */
    private fun GDIExploreSyncProto.StartSyncResponse.fromProto() = ExploreLibrarySyncService.StartSyncResponse(
        status = if (hasStatus()) ExploreLibrarySyncService.StartSyncResponse.StartSyncStatus.valueOf(status.name) else null,
        serverCursorVersion = if (hasServerCursorVersion()) serverCursorVersion else null,
        responseSyncSessionUuid = if (hasResponseSyncSessionUuid()) responseSyncSessionUuid.toJavaUuid() else null,
        capabilities = capabilitiesList.mapTo(LinkedHashSet()) { it.fromProto() },
        enabledCapabilities = if (hasEnabledCapabilities()) enabledCapabilities.capabilitiesList.mapTo(LinkedHashSet()) { it.fromProto() } else null,
    )

    /**
     * Capabilities convert by name in both directions, so a constant that exists on only one side
     * throws IllegalArgumentException from valueOf when it is met.
     */
    private fun ExploreLibrarySyncService.SyncCapability.toProto() = GDIExploreSyncProto.SyncCapability.valueOf(name)

    private fun GDIExploreSyncProto.SyncCapability.fromProto() = ExploreLibrarySyncService.SyncCapability.valueOf(name)

    /**
     * The finish status mapping serves both SyncFinished and SyncFinishedResponse, in each
     * direction.
     */
    private fun ExploreLibrarySyncService.SyncFinishedStatus.toProto() = GDIExploreSyncProto.SyncFinishedStatus.valueOf(name)

    private fun GDIExploreSyncProto.SyncFinishedStatus.fromProto() = ExploreLibrarySyncService.SyncFinishedStatus.valueOf(name)
}
