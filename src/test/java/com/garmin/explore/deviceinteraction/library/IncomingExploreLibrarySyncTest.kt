/*
 * Drives the incoming library-sync delegate as a device would. Each message is encoded by the
 * adapter, serialized, parsed back with the sync extensions registered, and handed to the delegate
 * with a unit and an address. A start-sync request is passed to the dispatcher, and the
 * dispatcher's answer comes back as a Smart response. What a finished-sync message returns depends
 * on whether the job registry holds a job for the unit.
 */
package com.garmin.explore.deviceinteraction.library

import app.device.UnitId
import app.explore.SmartResponseHandler.SmartResult
import app.kotlin.UnsignedInt
import app.smart.ExploreSyncExtensions
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.StartSyncRequest
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.StartSyncResponse
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncCapability
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncCapabilityEntry
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncFinished
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncFinishedStatus
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncType
import com.garmin.explore.deviceinteraction.features.DeviceJobRegistry
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter
import com.garmin.explore.sync.library.device.ExploreSyncMessageScheduler
import com.garmin.proto.generated.GDISmartProto
import com.google.protobuf.ExtensionRegistryLite
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.UUID

class IncomingExploreLibrarySyncTest {
    private val adapter = MessageHandlerFactory.createHandler(GdiTypeConverter())
    private val unit = UnitId(7u)
    /**
     * Only unit 7 has a task started here, which is why the second test's unit 8 comes back idle.
     */
    private val jobs = DeviceJobRegistry().apply { startTaskAsync(unit) }
    private val registry = ExtensionRegistryLite.newInstance().also { ExploreSyncExtensions.registerExtensions(it) }
    private val received = mutableListOf<StartSyncRequest>()
    /**
     * Accepts every request with the value 3, echoing the request's session and the shared
     * capabilities, and records each request so the tests can check exactly what reached it.
     */
    private val dispatcher = object : SyncDispatcher {
        override suspend fun dispatchSync(unitId: UnitId, macAddress: String, request: StartSyncRequest) =
            StartSyncResponse(StartSyncResponse.StartSyncStatus.ACCEPTED, 3, request.syncSessionUuid, SyncCapabilities.capabilities)
                .also { received += request }
    }
    private val delegate = IncomingSyncDelegateFactory.createDelegate(adapter, ExploreSyncMessageScheduler(), dispatcher, jobs)

    /**
     * Serializing and re-parsing with the registry leaves extension fields as they would be after
     * crossing the wire; protobuf parsing without the registry keeps them only as unknown fields.
     */
    private fun fromDevice(smart: GDISmartProto.Smart) = GDISmartProto.Smart.parseFrom(smart.toByteArray(), registry)

    @Test
    fun aDeviceStartSyncRequestIsAnsweredWithTheDispatchersResponse() = runBlocking {
        val session = UUID.randomUUID()
        val request = StartSyncRequest(
            SyncType.INCREMENTAL, 3, session, setOf(SyncCapability.COURSES),
            setOf(SyncCapabilityEntry(SyncCapability.GCJ02, UnsignedInt(2))),
        )

        val answer = delegate.respondToRequest(unit, "00:11:22:33:44:55", fromDevice(adapter.toSmart(request)))

        // The request reaches the dispatcher exactly once, equal to what was sent, after the round
        // trip.
        assertEquals(listOf(request), received)
        assertEquals(
            StartSyncResponse(StartSyncResponse.StartSyncStatus.ACCEPTED, 3, session, SyncCapabilities.capabilities),
            adapter.fromSmart(fromDevice((answer as SmartResult.Response).smart)),
        )
    }

    @Test
    fun aDeviceFinishingTheSyncIsCancelledAndAUnitWithoutAJobIsIdle() = runBlocking {
        val finished = fromDevice(adapter.toSmart(SyncFinished(SyncFinishedStatus.OK)))

        assertEquals(SmartResult.Cancelled, delegate.respondToRequest(unit, "00:11:22:33:44:55", finished))
        assertEquals(SmartResult.Idle, delegate.respondToRequest(UnitId(8u), "00:11:22:33:44:55", finished))
    }
}
