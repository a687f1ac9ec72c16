package com.garmin.device.pairing.setup.operations

/**
 * Reads a device's XML over the device link by MAC address. Its users hand it an [XmlReadListener].
 */
class DeviceXmlReader {

    /**
     * Receives the progress of a device XML read and its result: the XML bytes first in the pair,
     * or null with the error's text.
     */
    interface XmlReadListener {
        fun onProgress(bytesDone: Long, bytesTotal: Long) {
        }

        fun onGarminDeviceXmlRead(xml: Pair<ByteArray?, Any?>?, error: String? = null)
    }
}
