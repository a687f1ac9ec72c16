/*
 * Checks RelayProperty as a property delegate over a BehaviorRelay: reads return the relay's
 * current value, assignments are accepted into the relay, and a relay that holds no value is
 * refused when the delegate is built.
 */
package util

import com.jakewharton.rxrelay2.BehaviorRelay
import org.junit.Assert.assertEquals
import org.junit.Test

class RelayPropertyTest {
    private class Holder(relay: BehaviorRelay<Int>) {
        var value: Int by RelayProperty(relay)
    }

    @Test
    fun writesReachTheRelayAndReadsComeFromIt() {
        val relay = BehaviorRelay.createDefault(1)
        val holder = Holder(relay)
        assertEquals(1, holder.value)
        // BehaviorRelay replays its current value to a new subscriber, so seen records 1 before
        // the assignment adds 2.
        val seen = relay.test()
        holder.value = 2
        assertEquals(2, relay.value)
        seen.assertValues(1, 2)
        relay.accept(3)
        assertEquals(3, holder.value)
    }

    @Test(expected = IllegalArgumentException::class)
    fun aRelayWithoutAValueIsRefused() {
        RelayProperty(BehaviorRelay.create<Int>())
    }
}
