/*
 * Loads device XML by opening a session on the device's connection and requesting the XML from it.
 * A missing session or missing bytes becomes a transfer exception with the list-files failure
 * code.
 */
package com.garmin.device.filetransfer.firmware.util

import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.gfdi.DeviceInfo
import java.util.UUID

/**
 * Uses [TransferHelper] to implement the [DeviceInfoLoader] interface.
 */
class DeviceXmlReaderImpl : DeviceInfoLoader {
    override suspend fun loadInfo(deviceInfo: DeviceInfo): DeviceXml {
        // A null session gets the same failure code as missing bytes. Only the details text tells
        // the two cases apart.
        val manager = TransferHelper.getInstance().createSession(deviceInfo.connectionId)
            ?: throw CoreTransferException(
                failure = CoreTransferFailure.DEVICE_LIST_FILES_FAILED,
                details = "transfer manager not available",
            )
        // The untyped result is cast to a pair of nullable bytes and nullable id.
        @Suppress("UNCHECKED_CAST")
        val xml = manager.requestDeviceXml(true, null) as Pair<ByteArray?, UUID?>
        // The session answers with bytes or throws; a pair without bytes is the same failure.
        val bytes = xml.first ?: throw CoreTransferException(
            failure = CoreTransferFailure.DEVICE_LIST_FILES_FAILED,
            details = "device xml not available",
        )
        // The id is passed through unchanged and may be null.
        return DeviceXml(bytes, xml.second)
    }
}
