package com.garmin.explore.deviceinteraction.library

import app.kotlin.UnsignedInt
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.devicedefs.smart.TrackingEventPointInfo
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter
import com.garmin.proto.generated.GDIExploreSyncProto
import org.junit.Assert.assertEquals
import org.junit.Test

class ExploreLibrarySyncServiceAdapterTest {
    private val adapter = MessageHandlerFactory.createHandler(GdiTypeConverter())

    @Test
    fun trackingEventReadsItsStateAndOnlyTheFieldsThatAreThere() {
        val full = GDIExploreSyncProto.TrackingEventPointInfo.newBuilder()
            .setTrackingIndex(-1).setAssetState(GDIExploreSyncProto.AssetState.TREED)
            .setBatteryState(3).setGpsState(0).setCommState(2).build()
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
}
