/*
 * Translates a line's routing mode between the protobuf enum and the service enum, in both
 * directions. STRAIGHT maps to Straight and CALCULATED maps to Calculated. The to-prefixed methods
 * are plain aliases that forward to the convert-prefixed ones.
 */
package com.garmin.explore.deviceinteraction.library;

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService;
import com.garmin.proto.generated.GDIExploreSyncProto;

import kotlin.NoWhenBranchMatchedException;

public abstract class RoutingModeMapper {
    public static final ExploreLibrarySyncService.RoutingMode toServiceRoutingMode(GDIExploreSyncProto.Line.RoutingMode mode) {
        return convertProtoRoutingMode(mode);
    }

    public static final GDIExploreSyncProto.Line.RoutingMode toProtoRoutingMode(ExploreLibrarySyncService.RoutingMode mode) {
        return convertServiceRoutingMode(mode);
    }

    public static final ExploreLibrarySyncService.RoutingMode convertProtoRoutingMode(GDIExploreSyncProto.Line.RoutingMode mode) {
        // A constant other than the two handled throws NoWhenBranchMatchedException instead of
        // returning null. A null mode fails earlier, in the switch itself, with a
        // NullPointerException.
        switch (mode) {
            case STRAIGHT:
                return ExploreLibrarySyncService.RoutingMode.Straight;
            case CALCULATED:
                return ExploreLibrarySyncService.RoutingMode.Calculated;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final GDIExploreSyncProto.Line.RoutingMode convertServiceRoutingMode(ExploreLibrarySyncService.RoutingMode mode) {
        // This is the mirror of convertProtoRoutingMode. A mode added to either enum without a
        // matching case in both methods throws at runtime and breaks round trips.
        switch (mode) {
            case Straight:
                return GDIExploreSyncProto.Line.RoutingMode.STRAIGHT;
            case Calculated:
                return GDIExploreSyncProto.Line.RoutingMode.CALCULATED;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
