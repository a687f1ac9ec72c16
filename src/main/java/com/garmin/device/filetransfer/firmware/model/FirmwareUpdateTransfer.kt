/*
 * Declares a per-device firmware handler: an in-progress check, a suspending update sync, and a
 * device XML read.
 */
package com.garmin.device.filetransfer.firmware.model

import java.util.UUID

interface FirmwareUpdateTransfer {
    fun isUpdateInProgress(): Boolean
    @Throws(FileTransferNotSupportedException::class)
    suspend fun startFirmwareUpdateSync(): Boolean
    suspend fun retrieveGarminDeviceXml(preferCache: Boolean): Pair<ByteArray, UUID?>
}
