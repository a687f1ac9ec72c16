/*
 * Holds a constant set of six LineCapability values behind a static getter.
 */
package com.garmin.explore.sync.library.device;

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class LineSyncCapabilities {
    /**
     * setOf keeps the listed order when iterated; a capability missing from this list, including
     * any added to the enum later, is not included.
     */
    public static final Set<ExploreLibrarySyncService.LineCapability> capabilities = SetsKt.setOf(new ExploreLibrarySyncService.LineCapability[]{ExploreLibrarySyncService.LineCapability.NAME_POINT_ICONS, ExploreLibrarySyncService.LineCapability.NAME_POINT_FIT, ExploreLibrarySyncService.LineCapability.START_FLAGS, ExploreLibrarySyncService.LineCapability.GENERIC_POINT_DATA, ExploreLibrarySyncService.LineCapability.NAME_POINT, ExploreLibrarySyncService.LineCapability.COURSES});

    public static final Set<ExploreLibrarySyncService.LineCapability> getCapabilities() {
        return capabilities;
    }
}
