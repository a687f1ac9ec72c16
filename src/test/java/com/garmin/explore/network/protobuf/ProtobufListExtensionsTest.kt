/*
 * Shows which repeated field of LinePointsModel each addAllLinePointsModel builder helper fills.
 * It builds a message, serializes it and parses the bytes back, so each check runs on what goes
 * over the wire.
 */
package com.garmin.explore.network.protobuf

import com.garmin.explore.network.protobuf.SyncV2.GenericSyncPointModel
import com.garmin.explore.network.protobuf.SyncV2.LinePointsModel
import com.garmin.explore.network.protobuf.SyncV2.NamedSyncPointModel
import org.junit.Assert.assertEquals
import org.junit.Test

class ProtobufListExtensionsTest {

    @Test
    fun eachLinePointsHelperFillsItsOwnFieldAcrossTheWire() {
        val named = NamedSyncPointModel.newBuilder().setLatitude(1.0).setLongitude(2.0).setName("camp").build()
        val generic = GenericSyncPointModel.newBuilder().setLatitude(3.0).setLongitude(4.0).build()
        // The pairing the asserts below fix is: Items to generic points, Values to named points,
        // Extras to routing modes, Ranges to segment sport and Segments to segment sub-sport.
        val built = LinePointsModel.newBuilder().apply {
            addAllLinePointsModelItems(listOf(generic))
            addAllLinePointsModelValues(listOf(named))
            addAllLinePointsModelExtras(listOf(SyncV2.RoutingMode.RoutingModeCalculated))
            addAllLinePointsModelRanges(listOf(1))
            // Two values here show that the helper keeps their order.
            addAllLinePointsModelSegments(listOf(2, 3))
        }.build()

        val parsed = LinePointsModel.parseFrom(built.toByteArray())
        assertEquals(listOf(generic), parsed.genericPointsList)
        assertEquals(listOf(named), parsed.namedPointsList)
        assertEquals(listOf(SyncV2.RoutingMode.RoutingModeCalculated), parsed.routingModesList)
        assertEquals(listOf(1), parsed.segmentSportList)
        assertEquals(listOf(2, 3), parsed.segmentSubSportList)
    }
}
