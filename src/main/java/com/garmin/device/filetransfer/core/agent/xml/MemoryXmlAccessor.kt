/*
 * Keeps device XML bytes and ids in memory per connection id, so each read returns the pair last
 * stored for that connection.
 */
package com.garmin.device.filetransfer.core.agent.xml

import com.garmin.gfdi.DeviceInfo

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class MemoryXmlAccessor : XmlMessageHandler {

    private val xmlByConnection = ConcurrentHashMap<String, Pair<ByteArray?, UUID?>>()

    override fun sendXmlMessage(device: DeviceInfo, updatedXml: Pair<ByteArray?, UUID?>) {
        xmlByConnection[device.connectionId] = updatedXml
    }

    override fun receiveXmlMessage(device: DeviceInfo): Pair<ByteArray?, UUID?> {
        // A connection with nothing stored reads as a pair of nulls rather than throwing.
        return xmlByConnection[device.connectionId] ?: (null to null)
    }
}
