/*
 * Checks DeviceJobRegistry's per-unit jobs. startTaskAsync starts a job for a unit and cancels the
 * one it replaces. startTask returns the unit's current job, or null if there is none. cancelTask
 * cancels the job and clears the entry, so a later startTask returns null.
 */
package com.garmin.explore.deviceinteraction.features

import app.device.UnitId
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class DeviceJobRegistryTest {
    private val unit = UnitId(7u)

    @Test
    fun aNewJobForAUnitCancelsTheOldOneAndCancelTaskEndsIt() {
        val registry = DeviceJobRegistry()
        assertNull(registry.startTask(unit))

        val first = registry.startTaskAsync(unit)
        val second = registry.startTaskAsync(unit)
        assertTrue(first.isCancelled)
        assertFalse(second.isCancelled)
        assertSame(second, registry.startTask(unit))

        registry.cancelTask(unit)
        assertTrue(second.isCancelled)
        assertNull(registry.startTask(unit))
    }
}
