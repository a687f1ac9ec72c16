/*
 * Works out which sync capabilities a device may use. The device's reported set is narrowed to
 * what the shared SyncCapabilities registry allows for the tester role, matching beta entries are
 * added for testers, and ACTIVE_LINES is dropped without nav overview support. resolveCapabilities
 * stores its result in capabilities, which isCapabilityEnabled and supportsCourses read, so they
 * see only the empty set until it has run. getDefaultCapabilities uses no stored state and builds
 * a fallback pair.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncCapability
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncCapabilityEntry
import com.garmin.explore.deviceinteraction.library.SyncCapabilities
import app.kotlin.UnsignedInt

data class DeviceSyncCapabilityManager(val hasMbTesterRole: Boolean) {

    var capabilities: Set<SyncCapability> = emptySet()

    fun getAvailableCapabilities(): Set<SyncCapability> {
        return if (hasMbTesterRole) {
            SyncCapabilities.instance.capabilities
        } else {
            // Capabilities that also appear as beta entries are left out for non-testers
            SyncCapabilities.instance.capabilities.filter { capability ->
                capability !in SyncCapabilities.instance.noCapabilities.map { it.capability }
            }.toSet()
        }
    }

    /**
     * The entry set mirrors the capability set except GCJ02, which gets no entry; with nav
     * overview support this gives 4 capabilities and 3 entries, each with value 0.
     */
    fun getDefaultCapabilities(hasNavOverviewCapability: Boolean): Pair<Set<SyncCapability>, Set<SyncCapabilityEntry>> {
        val defaultCapabilities = setOf(SyncCapability.GCJ02, SyncCapability.TRACKING_EVENT, SyncCapability.COURSES) + when {
            hasNavOverviewCapability -> setOf(SyncCapability.ACTIVE_LINES)
            else -> emptySet()
        }

        val defaultCapabilityEntries =
            setOf(
                SyncCapabilityEntry(SyncCapability.TRACKING_EVENT, UnsignedInt(0)),
                SyncCapabilityEntry(SyncCapability.COURSES, UnsignedInt(0)),
            ) +
                    when {
                        hasNavOverviewCapability -> setOf(
                            SyncCapabilityEntry(
                                SyncCapability.ACTIVE_LINES,
                                UnsignedInt(0)
                            )
                        )
                        else -> emptySet()
                    }
        return Pair(defaultCapabilities, defaultCapabilityEntries)
    }

    fun resolveCapabilities(
        deviceCapabilities: Set<SyncCapability>,
        deviceBetaCapabilities: Set<SyncCapabilityEntry>,
        hasNavOverviewCapability: Boolean
    ): Set<SyncCapability> {
        // Only capabilities that the device reports and that are available for this role are kept.
        var resolvedCapabilities = deviceCapabilities intersect getAvailableCapabilities()
        if (hasMbTesterRole) {
            // For testers, device beta entries that are also in noCapabilities add their
            // capability, and entries whose capability is null are skipped.
            resolvedCapabilities = resolvedCapabilities +
                    (deviceBetaCapabilities intersect SyncCapabilities.instance.noCapabilities).mapNotNull { it.capability }
        }
        // Without nav overview support, ACTIVE_LINES is removed even when the device reports it or
        // a tester beta entry supplied it.
        val filteredCapabilities = resolvedCapabilities.run {
            when (hasNavOverviewCapability) {
                false -> mapNotNull { capability -> capability.takeUnless { it == SyncCapability.ACTIVE_LINES } }.toSet()
                true -> this
            }
        }
        // Overwritten on every call, so later checks reflect only the latest resolution.
        capabilities = filteredCapabilities
        return filteredCapabilities
    }

    /**
     * Returns defaultValue for any capability not in the last resolved set, including before the
     * first resolution.
     */
    fun isCapabilityEnabled(syncCapability: SyncCapability, defaultValue: Boolean = false): Boolean {
        return if (syncCapability in capabilities) {
            true
        } else {
            defaultValue
        }
    }

    fun supportsCourses(): Boolean {
        return isCapabilityEnabled(SyncCapability.COURSES)
    }
}
