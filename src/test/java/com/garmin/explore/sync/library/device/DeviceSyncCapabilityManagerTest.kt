/*
 * Checks that the capability manager drops ACTIVE_LINES from the device's set unless the last
 * argument of resolveCapabilities is true, and that isCapabilityEnabled follows the most recently
 * resolved set.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncCapability
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DeviceSyncCapabilityManagerTest {

    private val device = setOf(SyncCapability.ACTIVE_LINES, SyncCapability.COURSES)

    @Test
    fun activeLinesNeedTheNavOverviewCapability() {
        val manager = DeviceSyncCapabilityManager(hasMbTesterRole = false)

        assertEquals(setOf(SyncCapability.COURSES), manager.resolveCapabilities(device, emptySet(), false))
        assertFalse(manager.isCapabilityEnabled(SyncCapability.ACTIVE_LINES))
        assertTrue(manager.supportsCourses())

        // A second resolve replaces the first result, so ACTIVE_LINES is enabled once the flag is
        // true.
        assertEquals(device, manager.resolveCapabilities(device, emptySet(), true))
        assertTrue(manager.isCapabilityEnabled(SyncCapability.ACTIVE_LINES))
    }
}
