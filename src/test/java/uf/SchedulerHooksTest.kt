/*
 * Sets a_2.b to a function returning the trampoline scheduler, compares a_2.e(single) with
 * trampoline, then clears b in finally before comparing again with the argument. Clearing in
 * finally undoes the assignment even when the first assertion fails.
 */
package uf

import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertSame
import org.junit.Test

class SchedulerHooksTest {
    @Test
    fun theMainSchedulerHookReplacesTheSchedulerOnlyWhileSet() {
        val given = Schedulers.single()
        try {
            a_2.b = io.reactivex.functions.Function<Any, Any> { Schedulers.trampoline() }
            assertSame(Schedulers.trampoline(), a_2.e(given))
        } finally {
            a_2.b = null
        }
        assertSame(given, a_2.e(given))
    }
}
