/*
 * Holds fixed sync capability sets as static constants, exposed through getters on the single
 * shared instance.
 */
package com.garmin.explore.deviceinteraction.library;

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class SyncCapabilities {
    public static final SyncCapabilities instance = new SyncCapabilities();
    /**
     * This set is built once when the class loads with GCJ02, ACTIVE_LINES, TRACKING_EVENT and
     * COURSES. Every getCapabilities call returns this same set object.
     */
    public static final Set<ExploreLibrarySyncService.SyncCapability> capabilities = SetsKt.setOf(new ExploreLibrarySyncService.SyncCapability[]{ExploreLibrarySyncService.SyncCapability.GCJ02, ExploreLibrarySyncService.SyncCapability.ACTIVE_LINES, ExploreLibrarySyncService.SyncCapability.TRACKING_EVENT, ExploreLibrarySyncService.SyncCapability.COURSES});
    /**
     * This set is typed on SyncCapabilityEntry rather than SyncCapability, so it is not simply an
     * empty counterpart of capabilities.
     */
    public static final Set<ExploreLibrarySyncService.SyncCapabilityEntry> noCapabilities = SetsKt.emptySet();

    public final Set<ExploreLibrarySyncService.SyncCapability> getCapabilities() {
        return capabilities;
    }

    public final Set<ExploreLibrarySyncService.SyncCapabilityEntry> getNoCapabilities() {
        return noCapabilities;
    }
}
