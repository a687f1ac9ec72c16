/*
 * Checks the message built by CoreTransferException and its subclasses: the failure name, a colon,
 * then the first detail text found.
 */
package com.garmin.device.filetransfer.core.util

import com.garmin.device.filetransfer.core.CoreTransferFailure
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test

/** A failed transfer is reported with its failure kind and the most telling detail there is. */
class CoreTransferExceptionTest {

    @Test
    fun messageTakesTheDetailsElseTheCauseElseTheCausesOwnCause() {
        assertEquals(
            "DEVICE_NOT_CONNECTED: Device not connected",
            DeviceNotConnectedException().message,
        )
        assertEquals(
            "DESTINATION_FAILED: disk full",
            UploadDestinationException(ex = IOException("disk full")).message,
        )
        // The wrapper gets an explicit null message, so its own message is null and the expected
        // text can only come from the IOException beneath it.
        val wrapped = RuntimeException(null as String?, IOException("socket closed"))
        assertEquals(
            "SOURCE_FAILED: socket closed",
            CoreTransferException(CoreTransferFailure.SOURCE_FAILED, null, wrapped).message,
        )
    }
}
