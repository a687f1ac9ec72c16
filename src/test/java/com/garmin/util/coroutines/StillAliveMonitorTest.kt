/*
 * Checks that StillAliveMonitor.run ends a block that keeps running past its maximum duration with
 * a TimeoutException.
 */
package com.garmin.util.coroutines

import java.util.concurrent.TimeoutException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test

class StillAliveMonitorTest {

    @Test
    fun aBlockStillRunningAtTheMaximumDurationFailsWithATimeout() = runBlocking {
        // Repeated 20 times so that an occasional timing race shows up as a failure.
        repeat(20) {
            val monitor = StillAliveMonitor({}, 50, 50)

            // The loop never ends by itself; ensureActive lets cancellation stop it, so the
            // expected way out is the monitor's timeout.
            val error = runCatching { monitor.run { while (true) currentCoroutineContext().ensureActive() } }.exceptionOrNull()

            assertTrue(error.toString(), error is TimeoutException)
        }
    }
}
