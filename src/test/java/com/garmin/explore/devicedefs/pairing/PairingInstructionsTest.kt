package com.garmin.explore.devicedefs.pairing

import org.junit.Assert.assertEquals
import org.junit.Test

/** Stored instruction ids map back to their instructions; missing or unknown ids give the default. */
class PairingInstructionsTest {

    @Test
    fun storedIdsAndUnknownIds() {
        PairingInstructions.values().forEach { assertEquals(it, PairingInstructions.fromId(it.id)) }
        assertEquals(PairingInstructions.DEFAULT, PairingInstructions.fromId(null))
        assertEquals(PairingInstructions.DEFAULT, PairingInstructions.fromId(42))
    }
}
