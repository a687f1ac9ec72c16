package com.garmin.explore.sync.library.device

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs a delayed coroutine. Restarting using restart resets the delay.
 */
class TimeoutTimer {
    private val scope: CompletableJob = SupervisorJob()
    private var job: Job? = null

    /**
     * Cancels the job if it is running and starts a new one.
     * When the timeout expires, [onTimeout] is launched in the receiver scope.
     */
    fun CoroutineScope.restart(delayValue: Long,
                delayUnit: TimeUnit = TimeUnit.SECONDS,
                onTimeout: suspend () -> Unit) {
        job?.cancel()
        // After cancel() the supervisor is no longer active, so restart does nothing from then on.
        if (!scope.isActive) return
        job = launch(scope) {
            delay(delayUnit.toMillis(delayValue))
            // Its parent is the supervisor, not job, so a later restart does not cancel a running
            // onTimeout; only cancel() does.
            this@restart.launch(scope) {
                onTimeout()
            }
        }
    }

    fun cancel() {
        job?.cancel()
        scope.cancel()
    }
}
