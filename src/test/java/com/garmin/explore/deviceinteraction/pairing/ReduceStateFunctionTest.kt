/*
 * Applies ReduceStateFunction step by step. DeviceSetupStart replaces the model and profile id, a
 * later CancelSetup keeps them, and each event becomes lastSetupResult.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.explore.devicedefs.pairing.PairingStrategy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ReduceStateFunctionTest {
    private val initial = DeviceSetupState(deviceModel = DeviceSetupModel())

    @Test
    fun onlySetupStartReplacesModelAndProfileEveryEventBecomesTheLastResult() {
        val model = DeviceSetupModel(pairingStrategy = PairingStrategy.PairBleInExplore, softwarePartNumbers = setOf("7"))
        val start = DeviceSetupEvent.DeviceSetupStart(model, 42L, emptyList())
        val started = ReduceStateFunction(initial, start)
        assertEquals(model, started.deviceModel)
        assertEquals(42L, started.profileId)
        // assertSame checks that the event instance itself is stored, not a copy.
        assertSame(start, started.lastSetupResult)

        val cancelled = ReduceStateFunction(started, DeviceSetupEvent.CancelSetup)
        assertEquals(model, cancelled.deviceModel)
        assertEquals(42L, cancelled.profileId)
        assertSame(DeviceSetupEvent.CancelSetup, cancelled.lastSetupResult)
    }
}
