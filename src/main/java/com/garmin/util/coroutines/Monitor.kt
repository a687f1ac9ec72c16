/*
 * Monitor waits on one result with an inactivity timeout that reset() pushes back. run() loops,
 * and on each pass it measures the time since the last reset and awaits the shared deferred for
 * only the time left. complete() or fail() settle that deferred and end run(); if the window
 * lapses first, run() throws TimeoutException. timeout and clock readings must be in milliseconds,
 * the unit withTimeoutOrNull uses.
 */
package com.garmin.util.coroutines

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A loose implementation of a monitor. [run] waits for a result and fails with a [TimeoutException]
 * if neither a [reset] nor a completion happens within the timeout.
 */

class Monitor(val timeout: Long, val clock: MonotonicClock) {
    private val lastReset = AtomicLong(clock.now())
    private val finished = AtomicBoolean(false)
    private val result = CompletableDeferred<Any?>()

    val isRunning: Boolean
        get() = result.isActive

    fun reset() {
        lastReset.set(clock.now())
    }

    suspend fun run(): Any? {
        while (result.isActive && !finished.get()) {
            // see if it timed out
            val timeExpired = clock.now() - lastReset.get()
            // Example: timeout 5000, last reset at 1000, now 7000 gives 6000 elapsed, so the
            // shared result fails and run() rethrows it.
            if (timeExpired > timeout) {
                result.completeExceptionally(TimeoutException())
                break
            } else {
                val timeLeft = timeout-timeExpired
                try {
                    val value = withTimeoutOrNull(timeLeft) {
                        result.await()
                    }
                    // Null means the time left ran out; looping rechecks the deadline, which a
                    // reset() may have moved.
                    if (value != null) {
                        break
                    }
                } catch (cancellationException: CancellationException) {
                    if (finished.get()) {
                        return result.await()
                    } else {
                        result.completeExceptionally(cancellationException)
                        return result.await()
                    }
                }
            }
        }
        return result.await()
    }

    fun complete(result: Any?) {
        this.result.complete(result)
    }

    fun fail(error: Throwable) {
        this.result.completeExceptionally(error)
    }
}
