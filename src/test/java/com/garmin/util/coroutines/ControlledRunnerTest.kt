/*
 * Checks ControlledRunner.joinPreviousOrRun: a call made while a block is running gets that
 * block's result instead of running its own, and a call after it finishes runs anew.
 */
package com.garmin.util.coroutines

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

class ControlledRunnerTest {

    @Test
    fun aCallWhileOneRunsJoinsItAndALaterCallRunsAgain() = runBlocking {
        val runner = ControlledRunner<Int>()
        val runs = AtomicInteger()
        val release = CompletableDeferred<Unit>()

        // The first block counts a run and then holds until release, which keeps it in flight
        // while the second call is made.
        val first = async { runner.joinPreviousOrRun { runs.incrementAndGet(); release.await(); 7 } }
        // Lets the first coroutine start and register its block before the second call is made.
        yield()
        val second = async { runner.joinPreviousOrRun { runs.incrementAndGet(); 8 } }
        yield()
        release.complete(Unit)

        assertEquals(7, first.await())
        // The second call gets 7 from the first block; its own block, which would return 8, never
        // runs.
        assertEquals(7, second.await())
        assertEquals(8, runner.joinPreviousOrRun { runs.incrementAndGet(); 8 })
        // Two runs: the first block and the one after it finished.
        assertEquals(2, runs.get())
    }
}
