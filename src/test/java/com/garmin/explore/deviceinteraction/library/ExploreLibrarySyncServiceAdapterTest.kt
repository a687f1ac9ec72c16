/*
 * Tests the explore library sync adapter built by MessageHandlerFactory. It checks how a tracking
 * event point is read from its protobuf, with absent fields left null, and how start sync
 * responses round-trip through Smart messages. It also pins two edge cases: an empty Smart message
 * reads as null, and toSmart rejects a message that has no wire form.
 */
package com.garmin.explore.deviceinteraction.library

import app.kotlin.UnsignedInt
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.devicedefs.smart.TrackingEventPointInfo
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter
import com.garmin.proto.generated.GDIExploreSyncProto
import com.garmin.proto.generated.GDISmartProto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ExploreLibrarySyncServiceAdapterTest {
    private val adapter = MessageHandlerFactory.createHandler(GdiTypeConverter())

    @Test
    fun trackingEventReadsItsStateAndOnlyTheFieldsThatAreThere() {
        // A tracking index of -1 reads as UnsignedInt(-1), the same 32 bits, and the zero GPS
        // state is kept as 0 rather than treated as absent.
        val full = GDIExploreSyncProto.TrackingEventPointInfo.newBuilder()
            .setTrackingIndex(-1).setAssetState(GDIExploreSyncProto.AssetState.TREED)
            .setBatteryState(3).setGpsState(0).setCommState(2).build()
        // Only the asset state is set, so the index and the three states come back null.
        val bare = GDIExploreSyncProto.TrackingEventPointInfo.newBuilder()
            .setAssetState(GDIExploreSyncProto.AssetState.BARKING).build()

        with(adapter) {
            assertEquals(
                TrackingEventPointInfo(UnsignedInt(-1), ExploreLibrarySyncService.AssetState.TREED, 3, 0, 2),
                full.fromProtoTrackingEventPointInfo(),
            )
            assertEquals(
                TrackingEventPointInfo(null, ExploreLibrarySyncService.AssetState.BARKING, null, null, null),
                bare.fromProtoTrackingEventPointInfo(),
            )
        }
    }

    @Test
    fun enabledCapabilitiesSentEmptyDifferFromNoneSent() {
        val none = ExploreLibrarySyncService.StartSyncResponse(ExploreLibrarySyncService.StartSyncResponse.StartSyncStatus.REJECTED)
        // No set and an empty set must round-trip apart, so the wire form has to distinguish an
        // empty set from a missing one.
        val empty = none.copy(enabledCapabilities = emptySet())

        assertEquals(none, adapter.fromSmart(adapter.toSmart(none)))
        assertEquals(empty, adapter.fromSmart(adapter.toSmart(empty)))
    }

    @Test
    fun anEmptyReplyReadsNullAndAMessageWithoutWireFormIsRefused() {
        assertNull(adapter.fromSmart(GDISmartProto.Smart.getDefaultInstance()))
        // SyncFinishedAck has no Smart form, and toSmart must throw exactly
        // IllegalArgumentException for it.
        val refused = runCatching { adapter.toSmart(ExploreLibrarySyncService.SyncFinishedAck) }
        assertEquals(IllegalArgumentException::class.java, refused.exceptionOrNull()?.javaClass)
    }
}
