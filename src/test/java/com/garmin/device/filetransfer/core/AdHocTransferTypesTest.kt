package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.adhoc.AdHocLatency
import org.junit.Assert.assertEquals
import org.junit.Test

/** An ad-hoc file's latency sets its transfer type; a tolerance may raise it up to the manual type. */
class AdHocTransferTypesTest {

    @Test
    fun toleranceRaisesTheAutomaticTypeButNotPastTheManualOne() {
        // no tolerance, or one below the automatic type: the automatic type
        assertEquals(TransferType.AUTOMATIC_ALLOWED, AdHocLatency.STANDARD.resolveTransferType(null))
        assertEquals(
            TransferType.AUTOMATIC_PREFERRED,
            AdHocLatency.SOON.resolveTransferType(TransferType.UTILITY_SILENT),
        )
        // a tolerance between the automatic and the manual type is taken as it is
        assertEquals(
            TransferType.AUTOMATIC_PREFERRED,
            AdHocLatency.STANDARD.resolveTransferType(TransferType.AUTOMATIC_PREFERRED),
        )
        // a tolerance above the manual type is limited to it
        assertEquals(
            TransferType.USER_INITIATED_GENERAL,
            AdHocLatency.STANDARD.resolveTransferType(TransferType.IMMEDIATE_MESSAGE),
        )
    }
}
