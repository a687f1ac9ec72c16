/*
 * Grants exclusive sync access to device, web or logout work through one AtomicReference. Every
 * acquire and release changes it by compare-and-set and, only on success, publishes the new state
 * on a BehaviorRelay. That relay starts as UNLOCKED and is exposed read-only as stateStream.
 */
package com.garmin.explore.sync.library

import app.device.UnitId
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield

/**
 * Holds at most one lock. A lock is only taken from UNLOCKED, by compare-and-set on the held lock.
 */
class SyncLockService {
    /**
     * The unlocked, web and logout states are single shared instances because compareAndSet
     * matches by reference, so a release must pass the very object that was stored.
     */
    private val unlockedState = SyncLockState(SyncLockType.UNLOCKED)
    private val webLockState = SyncLockState(SyncLockType.WEB)
    private val logoutLockState = SyncLockState(SyncLockType.LOGOUT)
    private val stateRelay = BehaviorRelay.createDefault(unlockedState)
    private val lock = AtomicReference(unlockedState)
    val stateStream: Observable<SyncLockState> = stateRelay.hide()

    val currentState: SyncLockState?
        get() = stateRelay.value

    fun lockForDevice(unitId: UnitId) = setLockState(SyncLockState(SyncLockType.DEVICE, unitId))

    private fun setLockState(lockState: SyncLockState): Boolean =
            compareAndSwapState(unlockedState, lockState).also { success ->
                if (success) stateRelay.accept(lockState)
            }

    fun acquireLogoutLock() = setLockState(logoutLockState)

    /**
     * Waits for UNLOCKED and then retries, since another caller can take the lock first. After 10
     * seconds withTimeout cancels with TimeoutCancellationException.
     */
    suspend fun acquireLogoutLockSuspended() {
        withTimeout(10_000) {
            stateStream.filter { it.lockType == SyncLockType.UNLOCKED }.awaitFirst()
            while (!acquireLogoutLock()) {
                yield()
            }
        }
    }

    fun acquireWebLock() = setLockState(webLockState)

    fun releaseDeviceLock(unitId: UnitId): Boolean {
        val deviceLock = SyncLockState(SyncLockType.DEVICE, unitId)
        val current = lock.get()

        // Data-class equality finds this unit's device lock. The held instance is what gets
        // released, since compareAndSet matches by reference.
        return deviceLock == current && releaseLock(current!!)
    }

    private fun releaseLock(lockState: SyncLockState): Boolean {
        return if (lock.get() == lockState) {
            compareAndSwapState(lockState, unlockedState).also { success ->
                if (success) stateRelay.accept(unlockedState)
            }
        } else {
            false
        }
    }

    fun releaseLogoutLock(): Boolean {
        return releaseLock(logoutLockState)
    }

    fun releaseWebLock() = releaseLock(webLockState)

    private fun compareAndSwapState(expect: SyncLockState, update: SyncLockState) =
            lock.compareAndSet(expect, update)
}
