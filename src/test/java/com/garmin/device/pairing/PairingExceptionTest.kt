/*
 * Checks when PairingException.isRetryable allows another attempt and how
 * PairingAnalyticError.fromPairingError files each failure. Link failures retry even with no
 * device, XML download failures retry depending on the device's configuration flags, and invalid
 * unit ids never retry.
 */
package com.garmin.device.pairing

import app.pairing.analytics.PairingAnalyticError
import com.garmin.gfdi.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Pairing retries a failed step only where the failure allows it, and reports each failure under its domain. */
class PairingExceptionTest {

    private fun device(flags: Set<Int>) = object : DeviceInfo {
        override val deviceName: String? = null
        override val unitId = 1L
        override val connectionId = "c"
        override val bleMacAddress: String? = null
        override val btcMacAddress: String? = null
        override val productNumber = 0
        override val softwareVersion = 0
        override val configurationFlags = flags
        override val bluetoothLimitation = 0
        override val isDualBluetoothConnection = false
    }

    @Test
    fun linkFailuresRetryXmlFailuresOnlyWithoutFileTransferAndTheRestNever() {
        assertTrue(PairingException(SetupFailureType.CONNECTION_TIMED_OUT).isRetryable(null))
        // An XML download failure is retryable for a device with flags {1} but not for one with
        // {90}.
        assertTrue(PairingException(SetupFailureType.XML_DOWNLOAD_FAILURE).isRetryable(device(setOf(1))))
        assertFalse(PairingException(SetupFailureType.XML_DOWNLOAD_FAILURE).isRetryable(device(setOf(90))))
        assertFalse(PairingException(SetupFailureType.INVALID_UNIT_ID).isRetryable(null))
    }

    @Test
    fun failuresReachAnalyticsUnderTheirDomainWithTheirCodeOrTheirName() {
        // With no explicit code, the failure's name appears in the message as the code, followed
        // by its extra-info text.
        val sync = PairingAnalyticError.fromPairingError(PairingException(SetupFailureType.SYNC_FAILURE))
        assertEquals("com.garmin.deviceSyncingDomain", sync.errorGroupName)
        assertEquals("Failure Code = [SYNC_FAILURE] - Extra Info = [Sync failed at the end of the pairing setup]", sync.errorMessage)

        // The given code 503 replaces the failure name in the message, and the error type is
        // network.
        val network = PairingAnalyticError.fromPairingError(PairingException(SetupFailureType.NETWORK, "503"))
        assertEquals("network", network.errorType)
        assertEquals("Failure Code = [503] - Extra Info = [General network error]", network.errorMessage)
    }
}
