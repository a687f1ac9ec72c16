/*
 * Checks the sync lock service's exclusion rules by taking and releasing device and web locks in
 * one sequence, then comparing every state the stream emitted with the expected transitions.
 */
package com.garmin.explore.sync.library

import app.device.UnitId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** One lock at a time, taken only from UNLOCKED; a device lock is released only by its own unit. */
class SyncLockServiceTest {

    private val service = SyncLockService()
    private val unit = UnitId(7u)

    @Test
    fun deviceLockExcludesOthersAndIsReleasedOnlyByItsUnit() {
        // Subscribed before any lock call, so the first recorded value is the starting UNLOCKED
        // state and every later change is captured in order.
        val states = service.stateStream.test()
        assertTrue(service.lockForDevice(unit))
        assertFalse(service.acquireWebLock())
        assertFalse(service.lockForDevice(UnitId(8u)))
        assertFalse(service.releaseDeviceLock(UnitId(8u)))
        assertEquals(SyncLockType.DEVICE, service.currentState?.lockType)

        assertTrue(service.releaseDeviceLock(unit))
        assertEquals(SyncLockType.UNLOCKED, service.currentState?.lockType)
        assertTrue(service.acquireWebLock())
        // No logout lock is held, so releasing one reports false and leaves the web lock in place;
        // the stream shows no emission for it.
        assertFalse(service.releaseLogoutLock())
        assertTrue(service.releaseWebLock())
        states.assertValues(
            SyncLockState(SyncLockType.UNLOCKED),
            SyncLockState(SyncLockType.DEVICE, unit),
            SyncLockState(SyncLockType.UNLOCKED),
            SyncLockState(SyncLockType.WEB),
            SyncLockState(SyncLockType.UNLOCKED),
        )
    }
}
