/*
 * Tracks busy rejections and the active transfer type for a transfer manager. A DEVICE_IS_BUSY
 * failure records the rejected priority and the dispatcher time, and isDeferred then holds back
 * requests at or below that priority until a higher priority arrives, five minutes pass or a
 * transfer becomes active. activeTransfer is guarded by lock, while the monitor, cycle time,
 * deferral progress and backoff flag are atomics. startTransfer completes the previous monitor and
 * installs a fresh one.
 */
package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.util.findTypeGroup
import com.garmin.util.coroutines.Monitor
import org.slf4j.Logger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * Helper class to track when a [CoreTransferManager] receives busy responses.
 *
 * If a file transfer receives this type of response, it is most likely correct to hold off
 * on further requests until the device is more available.
 */
class TransferBusyTracker(private val helper: CoreTransferHost, val logger: Logger) {
    /**
     * Get type of the current transfer through the manager if the active transfer is user initiated.
     */
    fun getUserInitiatedTransfer(): TransferType? {
        // Only USER_INITIATED_GENERAL is returned; any other active type, USER_INITIATED_HIGHEST
        // included, yields null.
        synchronized(lock) {
            return activeTransfer?.let {
                if (it == TransferType.USER_INITIATED_GENERAL) {
                    it
                } else {
                    null
                }
            }
        }
    }

    /**
     * Guards activeTransfer; getLock exposes it so callers can synchronize on the same object.
     */
    private val lock = Object()
    private val monitor = AtomicReference(createMonitor())
    private var activeTransfer: TransferType? = null
    private val cycleState = AtomicLong()
    private val progressDuringDeferral = AtomicReference(0f)
    /**
     * Holds the rejected priority paired with the dispatcher time of the rejection.
     */
    private val lastRejected = AtomicReference(NO_REJECTION)
    private val backoffRequested = AtomicBoolean(false)

    private fun createMonitor() = Monitor(helper.timeoutMillis, helper.dispatcher)

    suspend fun awaitMonitor() {
        monitor.get().run()
    }

    fun clearActiveTransfer(): Boolean {
        monitor.get().complete(Unit)
        progressDuringDeferral.set(0f)
        synchronized(lock) {
            // The monitor is completed and progress reset even when this returns false.
            if (activeTransfer == null) return false
            activeTransfer = null
        }
        return true
    }

    /**
     * Reads without taking the lock.
     */
    fun getActiveTransfer(): TransferType? = activeTransfer

    fun getProgressDuringDeferral(): AtomicReference<Float> = progressDuringDeferral

    fun getRejectedPriority() = lastRejected.get().first

    fun getLock(): Any = lock

    // a rejection expires after five minutes
    fun isTimedOut(time: Long) = 300_000L < helper.dispatcher.now() - time

    fun hasActiveTransfer(): Boolean {
        synchronized(lock) {
            return activeTransfer != null
        }
    }

    fun isDeferred(priority: Int): Boolean {
        if (hasActiveTransfer())
            return false

        val (rejectedPriority, whenRejected) = lastRejected.get()
        // Example: priority 5 rejected at time t; a request at 6 clears the rejection and
        // proceeds, while one at 5 stays deferred until more than 300000 ms after t.
        if (rejectedPriority > NO_REJECTION.first) {
            if (priority > rejectedPriority || isTimedOut(whenRejected)) {
                clearRejection()
                return false
            }
            return true
        }
        return false
    }

    fun clearRejection() {
        lastRejected.set(NO_REJECTION)
        backoffRequested.set(false)
    }

    fun resetLastTime() {
        cycleState.set(0)
    }

    fun releaseMonitor() {
        monitor.get().reset()
    }

    fun tryBeginCheck(): Boolean {
        releaseMonitor()
        val cycleTime = helper.dispatcher.now()
        // Example: with retryDelayMs 1000 and the last cycle at 5000, now 5800 gives false and
        // keeps 5000; resetLastTime sets it to 0 so the next check normally passes.
        val isTimeToCheck = cycleTime - cycleState.get() >= helper.retryDelayMs
        if (isTimeToCheck) {
            cycleState.set(cycleTime)
        }
        return isTimeToCheck
    }

    fun startTransfer(batch: TransferType) {
        // The old monitor is completed only after the new one is in place.
        monitor.getAndSet(createMonitor()).complete(Unit)
        progressDuringDeferral.set(0f)
        synchronized(lock) {
            activeTransfer = batch
        }
    }

    fun promoteTransfer(current: TransferType, next: TransferType) {
        synchronized(lock) {
            activeTransfer?.also {
                // current replaces the active type only if it is outside the active type's group
                // but inside next's group.
                if (current !in helper.findTypeGroup(it) && current in helper.findTypeGroup(next)) {
                    activeTransfer = current
                }
            }
        }
    }

    fun onTransferFailure(transferType: TransferType, exception: CoreTransferException?) {
        if (exception?.failure == CoreTransferFailure.DEVICE_IS_BUSY) {
            transferType.priority.also {
                lastRejected.set(it to helper.dispatcher.now())
                logger.info("Device currently busy. Transfers at or below $transferType($it) will be delayed")
            }
        }
        // The backoff flag is set independently of the busy rejection above.
        if (exception?.failure?.shouldBackOff() == true) {
            backoffRequested.set(true)
        }
    }

    fun clearRejectionIfBelow(priority: Int?): Boolean {
        val rejectedPriority = lastRejected.get().first
        val shouldBackOff = backoffRequested.get()
        if (priority == null || priority < rejectedPriority) {
            clearRejection()
            logger.debug("Clearing lastRejectedPriority since $priority was lower")
        }
        // Uses values read before clearing, so this is true when a rejection or backoff existed on
        // entry, even if just cleared.
        return rejectedPriority > NO_REJECTION.first || shouldBackOff

    }

    companion object {
        /**
         * Priority -1 means no rejection.
         */
        val NO_REJECTION = -1 to 0L
    }
}
