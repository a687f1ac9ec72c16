package com.garmin.explore.deviceinteraction.pairing

import org.robolectric.RuntimeEnvironment
import com.garmin.device.pairing.setup.HandshakeOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The pairing environment falls back on the handshake that the caller's flag picks for a product
 * number that no device type lists.
 */
@RunWith(RobolectricTestRunner::class)
class ExplorePairingDelegateTest {

    @Test
    fun unknownProductTakesTheHandshakeTheFlagPicks() {
        val environment = ExplorePairingDelegate(RuntimeEnvironment.getApplication())

        assertEquals(HandshakeOptions.RESPECT_ALWAYS_ON, environment.getHandshakeOptions("no-such-product", true))
        assertEquals(HandshakeOptions.RESPECT_INITIALIZE, environment.getHandshakeOptions("no-such-product", false))
    }
}
