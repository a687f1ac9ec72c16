package com.garmin.gfdi

import com.garmin.util.coroutines.MonotonicClock
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Gfdi Watchdog that keeps track of the Gfdi failures count, if it crosses its reset threshold, the watchdog
 * will perform its defined reset action [connection].
 */
class GfdiWatchdog(
    private val clock: MonotonicClock = MonotonicClock.provider.clock
) {

    // Scope for the reset actions
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + CoroutineName("GfdiWatchdog"))

    private val failureCount = AtomicInteger(0)
    /**
     * Starts at construction time, so no reset can fire within the first four minutes.
     */
    private val lastResetMillis = AtomicLong(clock.now())

    // reset action to perform
    private var connection: (() -> Unit)? = null

    fun recordFailure() {
        // The 16th failure is the first that can trigger a reset, since the check is strictly
        // greater than 15. Failures are only cleared by resetCounters.
        val currMark = failureCount.incrementAndGet()
        // reset only after too many failures and once the reset interval has passed since the last reset
        if (currMark > MAX_FAILURE_COUNT && lastResetMillis.get() + RESET_INTERVAL < clock.now()) {
            resetConnection()
        }
    }

    fun resetCounters() {
        failureCount.set(0)
        lastResetMillis.set(clock.now())
    }

    /**
     * This does not update lastResetMillis, so once both conditions hold, each further failure
     * launches the action again until resetCounters is called.
     */
    fun resetConnection() {
        connection?.let {
            // Runs on IO so the caller is not blocked. Does nothing when no action is set.
            scope.launch {
                // failures of the reset action are ignored
                runCatching { it() }
            }
        }
    }

    fun setConnection(connResetAction: (() -> Unit)?) {
        this.connection = connResetAction
    }

    private companion object {
        /**
         * 240,000 ms.
         */
        val RESET_INTERVAL = TimeUnit.MINUTES.toMillis(4L) // 4 mins
        const val MAX_FAILURE_COUNT = 15
    }
}
