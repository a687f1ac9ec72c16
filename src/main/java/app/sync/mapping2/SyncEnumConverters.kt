/*
 * Maps routing modes and coordinate systems one-to-one between the SyncV2 protobuf enums and the
 * app's sync enums, in both directions. Each when is an expression over an enum, so it must name
 * every constant to compile. Converting to proto and back returns the starting value.
 */
package app.sync.mapping2

import com.garmin.explore.network.protobuf.SyncV2
import com.garmin.sync.RoutingMode
import com.garmin.sync.SyncCoordinateSystem

object SyncEnumConverters {

    fun toRoutingMode(mode: SyncV2.RoutingMode) = when (mode) {
        SyncV2.RoutingMode.RoutingModeCalculated -> RoutingMode.Calculated
        SyncV2.RoutingMode.RoutingModeStraight -> RoutingMode.Straight
    }

    fun toCoordinateSystem(system: SyncV2.SpatialReferenceSystem) = when (system) {
        SyncV2.SpatialReferenceSystem.GCJ02 -> SyncCoordinateSystem.GCJ02
        SyncV2.SpatialReferenceSystem.WGS84 -> SyncCoordinateSystem.WGS84
    }

    fun toProtoSpatialReferenceSystem(system: SyncCoordinateSystem) = when (system) {
        SyncCoordinateSystem.WGS84 -> SyncV2.SpatialReferenceSystem.WGS84
        SyncCoordinateSystem.GCJ02 -> SyncV2.SpatialReferenceSystem.GCJ02
    }

    /**
     * For example, Straight maps to RoutingModeStraight, which toRoutingMode turns back into
     * Straight.
     */
    fun toProtoRoutingMode(mode: RoutingMode) = when (mode) {
        RoutingMode.Straight -> SyncV2.RoutingMode.RoutingModeStraight
        RoutingMode.Calculated -> SyncV2.RoutingMode.RoutingModeCalculated
    }

}
