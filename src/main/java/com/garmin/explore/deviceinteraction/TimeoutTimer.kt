/*
 * Holds one cancellable timeout per device: restart replaces any pending timer and runs the
 * callback after the delay, and cancel drops it.
 */
package com.garmin.explore.deviceinteraction

import app.device.UnitId
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TimeoutTimer(val deviceUnitId: UnitId) {
    private val scope = SupervisorJob()
    private var job: Job? = null

    fun cancel() {
        job?.cancel()
    }

    /**
     * Cancels any pending timeout and runs [onTimeout] once the given delay has passed.
     */
    fun CoroutineScope.restart(delayValue: Long, delayUnit: TimeUnit, onTimeout: suspend () -> Unit) {
        job?.cancel()
        job = launch(scope) {
            delay(delayUnit.toMillis(delayValue))
            // Because onTimeout runs in its own child of the supervisor, cancelling job once the
            // delay has passed doesn't stop an onTimeout that has already started.
            this@restart.launch(scope) {
                onTimeout()
            }
        }
    }
}
