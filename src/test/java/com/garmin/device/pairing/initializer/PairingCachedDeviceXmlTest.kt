/*
 * Checks the XML accessor that the file-transfer core puts in its device XML read agent. Before
 * each test a proxy for the database callback is built over the saved map. It answers
 * isDeviceKnown for unit 1 only, stores sendXmlMessage payloads by unit id, and serves
 * receiveXmlMessage from the map or throws when readFails is set. Each test builds the agent from
 * a configuration with one inert source agent and picks the single DeviceXmlReadAgent among the
 * upload agents. The tests then check writing for a paired and an unpaired unit and a write after
 * a failed read.
 */
package com.garmin.device.pairing.initializer

import app.devicehost.PairingDeviceCallback
import app.devicehost.PairingInitializer
import com.garmin.device.filetransfer.core.CoreTransferConfiguration
import com.garmin.device.filetransfer.core.agent.Agent
import com.garmin.device.filetransfer.core.agent.TransferPriority
import com.garmin.device.filetransfer.core.agent.xml.DeviceXmlReadAgent
import com.garmin.device.filetransfer.core.data.FileDataSource
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.gfdi.DeviceInfo
import java.lang.reflect.Proxy
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The file-transfer core's device XML agent keeps the XML through the pairing database, found by name. */
@RunWith(RobolectricTestRunner::class)
class PairingCachedDeviceXmlTest {
    /**
     * Stands in for the database table: unit id to the XML bytes and UUID last sent.
     */
    private val saved = HashMap<Long, Pair<ByteArray?, UUID?>>()
    private var readFails = false

    /**
     * Only unitId and connectionId differ between devices built here.
     */
    private fun device(unit: Long) = object : DeviceInfo {
        override val deviceName: String? = "device"
        override val unitId = unit
        override val connectionId = "xml-$unit"
        override val bleMacAddress: String? = null
        override val btcMacAddress: String? = null
        override val productNumber = 1
        override val softwareVersion = 1
        override val configurationFlags = emptySet<Int>()
        override val bluetoothLimitation = 0
        override val isDualBluetoothConnection = false
    }

    /**
     * listFiles answers an empty list and acknowledgeFile does nothing, so no transfer ever takes
     * place.
     */
    private val source = object : Agent {
        override val priority = TransferPriority.PREFERRED
        override val extras = emptyMap<String, TransferPriority>()
        override suspend fun listFiles(device: DeviceInfo, shouldUpdateXml: Boolean) = emptyList<Pair<FileMetadata, FileDataSource>>()
        override suspend fun acknowledgeFile(device: DeviceInfo, metadata: FileMetadata, exception: CoreTransferException?) {}
    }

    /**
     * A getter, so every read builds a new configuration and agent; the first test expects bytes
     * written through one agent to be readable through a later one.
     */
    private val xmlAgent get() =
        CoreTransferConfiguration(emptyList(), listOf(source), null).uploadAgents.filterIsInstance<DeviceXmlReadAgent>().single()

    @Before
    fun pairingDatabase() {
        // Unit 1 is paired; the database keeps the XML of paired units only.
        PairingInitializer.databaseDelegate = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PairingDeviceCallback::class.java)) { _, method, args ->
            when (method.name) {
                "isDeviceKnown" -> args[0] == 1L
                "sendXmlMessage" -> { @Suppress("UNCHECKED_CAST") saved[(args[0] as DeviceInfo).unitId] = args[1] as Pair<ByteArray?, UUID?>; null }
                "receiveXmlMessage" -> if (readFails) throw IllegalStateException("database unavailable")
                    else saved[(args[0] as DeviceInfo).unitId] ?: Pair(null, null)
                else -> throw UnsupportedOperationException(method.name)
            }
        } as PairingDeviceCallback
    }

    @Test
    fun xmlOfAPairedDeviceGoesToTheDatabaseAndStaysReadableFromMemory() {
        val agent = xmlAgent
        // Checked by type, which is the only check that the core picked the pairing-backed
        // accessor.
        assertTrue(agent.xmlAccessor is PairingCachedDeviceXml)
        val paired = device(1)
        agent.updateXml(paired, UUID(0, 1), byteArrayOf(1, 2))
        // Unit 1 is known, so updateXml wrote through to the database.
        assertArrayEquals(byteArrayOf(1, 2), saved[1L]!!.first)

        // A database answer without bytes falls back to the copy in memory.
        saved.clear()
        assertArrayEquals(byteArrayOf(1, 2), xmlAgent.getCachedXml(paired).first)
    }

    @Test
    fun xmlOfAnUnpairedDeviceStaysInMemoryOnly() {
        val unpaired = device(2)
        xmlAgent.updateXml(unpaired, UUID(0, 2), byteArrayOf(3))
        // isDeviceKnown is false for unit 2, so nothing is sent to the database.
        assertFalse(saved.containsKey(2L))
        assertArrayEquals(byteArrayOf(3), xmlAgent.getCachedXml(unpaired).first)
    }

    @Test
    fun newXmlIsSavedWhenTheStoredCopyCannotBeRead() {
        // receiveXmlMessage now throws; the test expects updateXml still to send the new bytes
        // rather than abort on the failed read.
        readFails = true
        xmlAgent.updateXml(device(1), UUID(0, 3), byteArrayOf(4, 5))
        assertArrayEquals(byteArrayOf(4, 5), saved[1L]?.first)
    }
}
