/*
 * Checks that the per-unit view of the delegate's state map emits only when that unit's status
 * changes.
 */
package com.garmin.explore.deviceinteraction.messages

import app.device.UnitId
import org.junit.Test

/** A unit's messaging state stream, as the device features read its mailbox check. */
class MessagingManagerKtTest {
    @Test
    fun aUnitsStreamEmitsOnlyChangesOfThatUnit() {
        val delegate = FakeEmergencyMessaging()
        val a = UnitId(42u)
        val b = UnitId(43u)
        val idle = EmergencySessionDefaults.getEmptySession()
        val checking = idle.copy(isCheckingMailbox = true)
        delegate.states.accept(mapOf(a to idle))

        val seen = delegate.observeMessagingStatus(a).test()
        // Only unit b changes here, so a's stream must not emit.
        delegate.states.accept(mapOf(a to idle, b to checking))
        delegate.states.accept(mapOf(a to checking, b to checking))

        // The first value is the state current at subscription.
        seen.assertValues(idle, checking)
    }
}
