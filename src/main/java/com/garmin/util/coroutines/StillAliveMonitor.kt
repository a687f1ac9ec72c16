package com.garmin.util.coroutines

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A helper class that monitors the progress of a long-running suspending function that invokes a listener to notify progress.
 * The listener has no arguments and is invoked every [pollIntervalMillis] while the function is still running.
 */
public class StillAliveMonitor(
    private val stillAliveListener: () -> Unit,
    private val maxDurationMillis: Long,
    private val pollIntervalMillis: Long
) {
    init {
        require(maxDurationMillis > 0 && pollIntervalMillis > 0) {
            "Polling milliseconds must be greater than 0"
        }
    }

    /**
     * Created on first run(). With no Job or dispatcher given, CoroutineScope adds its own Job and
     * launches run on the default dispatcher.
     */
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(CoroutineName("PolledProgressMonitor"))
    }

    /**
     * Holds the block's single outcome. Once it is complete, later run() calls skip launching and
     * return or rethrow this same result.
     */
    private val job = CompletableDeferred<Any?>()
    private val elapsedMillis = AtomicLong(0)
    private val runningJob = AtomicReference<Job?>(null)

    /**
     * Executes a long running suspending function and waits for it to complete.
     * Invokes the listener every [pollIntervalMillis] while the function runs and fails with a
     * [TimeoutException] once [maxDurationMillis] has elapsed.
     */
    public suspend fun run(block: suspend () -> Any?): Any? {
        if (job.isActive) {
            // Started lazily so that a launch losing the check below never runs the block.
            val newJob = coroutineScope.launch(start = CoroutineStart.LAZY) {
                runCatching {
                    block()
                }.onSuccess {
                    job.complete(it)
                }.onFailure {
                    job.completeExceptionally(it)
                }
            }

            // Only one call may launch the block. A second call made while it is still running
            // fails here.
            if (!runningJob.compareAndSet(null, newJob)) {
                throw IllegalStateException("run() already started")
            }

            newJob.start()

            if (maxDurationMillis > 0) {
                // Elapsed time counts poll intervals, not wall time. Example: max 1000 and poll
                // 300 give polls at 300, 600, 900 and 1200 ms, then the timeout.
                coroutineScope.launch {
                    do {
                        delay(pollIntervalMillis)
                        if (job.isActive) {
                            // A throwing listener is ignored and does not stop polling.
                            runCatching {
                                stillAliveListener()
                            }
                        }
                    } while (elapsedMillis.addAndGet(pollIntervalMillis) < maxDurationMillis && job.isActive)

                    // Skipped when the loop ended because the block finished first. Completing an
                    // already completed deferred has no effect, so the timeout is set before the
                    // cancel and the block's own cancellation failure can't take its place.
                    if (elapsedMillis.get() >= maxDurationMillis) {
                        job.completeExceptionally(TimeoutException("Max polling duration exceeded"))
                        runningJob.get()?.cancel(CancellationException("Max polling duration exceeded"))
                    }
                }
            }
        }

        return job.await()
    }

    public companion object
}
