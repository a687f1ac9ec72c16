/*
 * Merges delayed task requests so that one scheduled run is tracked at a time. joinOrSchedule
 * either joins a pending run that is due no later than the requested time, or cancels that run and
 * schedules a new one. The mutex guards reading and replacing scheduledRun. The launched coroutine
 * clears the reference only if it still holds that coroutine's own job. runIfUnscheduled checks
 * expectedExecutionTime before and after an optional wait, and runs the block inline only when no
 * run is due within maxDelay.
 */
package com.garmin.util.coroutines

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.slf4j.LoggerFactory

class ScheduledSingleRunner(private val debugEnabled: Boolean, private val clock: MonotonicClock) {

    private val loggerLazy = lazy { LoggerFactory.getLogger("ScheduledSingleRunner@${hashCode()}") }
    private val logger by loggerLazy

    private val coroutineScopeLazy = lazy { CoroutineScope(CoroutineName("ScheduledSingleRunner")) }
    private val coroutineScope by coroutineScopeLazy

    /**
     * timestamp is the clock time at which the task is due, and completion is shared by every
     * caller that joins this run.
     */
    private inner class ScheduledRun(val timestamp: Long, val scheduledTask: Job, val completion: CompletableDeferred<Any?>) {
        override fun toString(): String = "ScheduledRun(timestamp=$timestamp, scheduledTask=$scheduledTask)"
    }

    private val mutex: Mutex = Mutex()

    private val scheduledRun: AtomicReference<ScheduledRun?> = AtomicReference(null)

    private fun log(s: String) {
        if (debugEnabled) {
            logger.debug(s)
        }
    }

    internal suspend fun expectedExecutionTime(): Long? {
        return mutex.withLock {
            log("expectedExecutionTime: ${scheduledRun.get()}")

            val r = scheduledRun.get()
            // A completed deferred means the run has already finished, so its timestamp is no
            // longer reported.
            if (r != null && r.completion.isActive) {
                 r.timestamp
            } else {
                null
            }
        }
    }

    suspend fun joinOrSchedule(delayMillis: Long, block: suspend () -> Any?): Any? {
        var deferred: CompletableDeferred<Any?>?
        // Synchronized block as no suspension should happen here
        mutex.withLock {
            val executionTime = clock.now() + delayMillis
            var r = scheduledRun.get()

            // For example, with a run due at 1000 and now at 500, a delay of 800 gives 1300, so
            // the caller joins; a delay of 300 gives 800, so the old job is cancelled and
            // rescheduled.
            if (r != null && r.timestamp <= executionTime && r.completion.isActive) {
                // Join the scheduled operation before
                log("Task already scheduled before delay $delayMillis")
                deferred = r.completion
            } else {
                log("Schedule task for delay $delayMillis")
                r?.scheduledTask?.cancel()
                // Reusing the still-active deferred lets callers waiting on the cancelled job
                // receive the rescheduled result instead of waiting forever.
                deferred = r?.completion?.takeIf { it.isActive } ?: CompletableDeferred()
                val newRun = ScheduledRun(
                    executionTime,
                    coroutineScope.launch(Dispatchers.Default) {
                        delay(delayMillis)
                        log("Start task for delay $delayMillis")
                        try {
                            deferred!!.complete(block())
                        } catch (e: Throwable) {
                            deferred!!.completeExceptionally(e)
                        }
                        log("Finish task for delay $delayMillis")
                        // The identity check removes the reference only when no newer run has
                        // replaced it, so a finished task cannot erase a later schedule.
                        scheduledRun.updateAndGet { if (it?.scheduledTask === this@launch.coroutineContext[Job]) null else it }
                        log("Finish cleanup for delay $delayMillis")
                    },
                    deferred!!
                )
                scheduledRun.set(newRun)
                log("Scheduled task for delay $delayMillis, ${scheduledRun.get()}")
            }
        }

        try {
            return deferred!!.await()
        } finally {
            log("Return result for $delayMillis")
        }
    }

    suspend fun runIfUnscheduled(block: suspend () -> Any?, maxDelay: Long?, delay: Long): Long? {
        var nextExecution = expectedExecutionTime()
        if (nextExecution != null) {
            log("runIfUnscheduled: $nextExecution, $maxDelay")
            // Returns the milliseconds left until the pending run; for example, a run due in 200
            // with maxDelay 500 returns 200 without running the block.
            if (maxDelay == null || nextExecution - clock.now() < maxDelay) {
                return nextExecution - clock.now()
            }
        }

        if (delay > 0) {
            delay(delay)
        }

        // Checks again after waiting because another caller may have scheduled a run during the
        // delay.
        nextExecution = expectedExecutionTime()
        if (nextExecution != null) {
            log("runIfUnscheduled: $nextExecution, $maxDelay")
            if (maxDelay == null || nextExecution - clock.now() < maxDelay) {
                return nextExecution - clock.now()
            }
        }

        block()
        return null
    }
}
