package com.garmin.util.coroutines

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

class ControlledRunnerTest {

    @Test
    fun callersWhileABlockRunsJoinItAndALaterCallRunsAgain() = runBlocking {
        val runner = ControlledRunner<Int>()
        val gate = CompletableDeferred<Unit>()
        var runs = 0
        val first = async { runner.joinPreviousOrRun { runs++; gate.await(); runs } }
        yield()
        val second = async { runner.joinPreviousOrRun { runs++; -1 } }
        yield()
        gate.complete(Unit)
        assertEquals(1, first.await())
        assertEquals(1, second.await())

        assertEquals(2, runner.joinPreviousOrRun { ++runs })
    }
}
