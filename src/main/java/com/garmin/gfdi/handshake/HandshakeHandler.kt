/*
 * Answers a device's identification and configuration messages on one connection and produces a
 * finished ConnectionDeviceInfo through the completion deferred. The first 5024 message is parsed
 * into a pending info and answered with the host's own identity. A 5027 payload is stored and
 * attached to each info built afterwards. The pending info is then finished by whichever arrives
 * first: a 5050 message, whose configuration bits are decoded and answered with the host's own bit
 * set, or a FIT CapabilitiesMesg, whose flags are mapped into an 8-byte bit set. An atomic state
 * lets only one completion or failure through, and close cancels the scope that runs every send.
 */
package com.garmin.gfdi.handshake

import android.os.Build
import com.garmin.fit.CapabilitiesMesg
import com.garmin.fit.CapabilitiesMesgListener
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.DeviceSessionProvider
import com.garmin.gfdi.GfdiConnector
import com.garmin.gfdi.GfdiException
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.ResponseStatusException
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.core.ConnectionDeviceInfo
import com.garmin.gfdi.core.SyncListener
import com.garmin.gfdi.fit.FITHandler
import com.garmin.gfdi.util.hexString
import com.garmin.gfdi.util.launchAndRespond
import com.garmin.gfdi.util.launchSupervised
import com.garmin.util.io.getUInt16
import com.garmin.util.io.getUInt32
import com.garmin.util.io.getUInt8
import com.garmin.util.io.getUtf8String
import com.garmin.util.io.readUInt8
import com.garmin.util.io.writeUInt16
import com.garmin.util.io.writeUInt32
import com.garmin.util.io.writeUtf8String
import java.io.ByteArrayOutputStream
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicReference
import kotlin.experimental.or
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Handles the handshake sequence between the host and device.
 *
 * Sequence:
 * - Device sends message 5024 with DeviceInformation, the host answers with its own
 *   DeviceInformation.
 * - Device may send message 5027 with its capabilities, which are stored and acknowledged.
 * - Device sends message 5050 with its configuration bits, the host answers with its own
 *   configuration, or the configuration is built from a FIT CapabilitiesMesg.
 */
internal class HandshakeHandler(
    private val connectionId: String,
    private val messenger: SyncListener,
    private val fitHandler: FITHandler,
    private val hostConfig: DeviceSessionProvider
) : MessageReceiver, GfdiConnector, CapabilitiesMesgListener {

    /**
     * Only do handshake once; only the first deviceInfo message starts it.
     */
    private enum class HandshakeState { NOT_STARTED, IN_PROGRESS, COMPLETE }

    /**
     * The tag is built by LogTagFormatter from the class name, this instance and connectionId, so
     * log lines can be told apart per connection.
     */
    private val logger: Logger = LoggerFactory.getLogger(
        LogTagFormatter.buildTag("HandshakeHandler", this, connectionId)
    )

    /**
     * Moves only forward: NOT_STARTED to IN_PROGRESS on the first 5024, then to COMPLETE on
     * success or failure. The compare-and-set steps let the 5050 and FIT paths finish the
     * handshake at most once between them.
     */
    private val handshakeState = AtomicReference(HandshakeState.NOT_STARTED)

    /**
     * CoroutineScope adds its own Job here because the context has none; close cancels it, which
     * stops every response and send launched below.
     */
    private val scope = CoroutineScope(CoroutineName("HandshakeHandler"))

    /**
     * Parented to the scope's Job, so cancelling the scope in close also cancels this deferred if
     * the handshake has not finished; callers await it for the final device info or the failure.
     */
    val completion = CompletableDeferred<ConnectionDeviceInfo>(scope.coroutineContext[Job])

    /**
     * Null until the first 5024 is parsed; both configuration paths ignore their input while it is
     * null, and completeHandshake replaces it with the finished info.
     */
    private val pendingDeviceInfo = AtomicReference<ConnectionDeviceInfo?>()

    /**
     * Holds the latest raw 5027 payload; it is read when a 5024 is parsed and again whenever
     * configuration is applied, so a 5027 arriving between those steps still reaches the final
     * info.
     */
    private val deviceCapabilities = AtomicReference<ByteArray?>()

    /**
     * Registration happens at construction, so messages can arrive as soon as the handler exists;
     * start has nothing left to do.
     */
    init {
        messenger.registerReceiver(5024, this)
        messenger.registerReceiver(5050, this)
        messenger.registerReceiver(5027, this)

        fitHandler.addListener(this)
    }

    override fun onMessageReceived(
        messageId: Int,
        payload: ByteArray,
        responder: StatusResponder
    ) {
        // Ids other than the three registered are ignored without any status response.
        when (messageId) {
            5024 -> handleDeviceInfo(payload, responder)
            5050 -> handleConfiguration(payload, responder)
            5027 -> handleHostCapabilities(payload, responder)
        }
    }

    override fun close(connectionId: String) {
        // The connectionId argument is not used; cancelling the scope ends pending launches and
        // the completion deferred.
        scope.cancel("HandshakeHandler closed")
    }

    /**
     * Reports no configuration entries of its own.
     */
    override val configuration: Set<Int>
        get() = emptySet()

    override fun onMesg(mesg: CapabilitiesMesg?) {
        // Only acts after the first 5024 has stored a pending info; an earlier message is dropped
        // with a warning and not retried.
        val deviceInfo = pendingDeviceInfo.get()
        if (deviceInfo == null) {
            logger.warn("FIT capabilities received: Not ready for configuration message.")
            return
        }

        if (mesg == null) {
            logger.error("Received null CapabilitiesMesg")
            return
        }

        // 8 bytes give 64 bit positions, and the highest index set below is 52. Bit n lives in
        // byte n / 8 at position n % 8, which matches the decoding in withConfiguration.
        val configBits = ByteArray(8)

        // Each helper ORs bits into the same array, so their order does not matter; a null field
        // is treated as 0.
        encodeCapabilityFlags(
            mesg.z() ?: 0L,
            configBits
        )

        encodeExtendedFlags(
            mesg.y() ?: 0L,
            configBits
        )

        encodeSensorFlags(
            mesg.B(0)?.toLong() ?: 0L,
            configBits
        )

        encodeSyncFlags(
            mesg.A() ?: 0L,
            configBits
        )

        // these bits are always set
        setBit(
            6, 
            configBits
        )

        // Example: index 8 lands in byte 1 as 0x01, and index 52 lands in byte 6 as 0x10.
        setBit(
            8, 
            configBits
        )

        setBit(
            52, 
            configBits
        )

        var isLiveTrackActive = false
        var isLiveTrackAutoStartEnabled = false
        // The send runs in the scope, so onMesg returns without waiting for the handshake to
        // complete or fail.
        scope.launchSupervised {
            try {
                // Live tracking, active or to start on its own, needs the device's live tracking data.
                fitHandler.sendConfiguration(
                    includeLiveTrackingConfiguration = isLiveTrackActive || isLiveTrackAutoStartEnabled
                )

                // Passes true for originalDualBTConnection, whereas the 5050 path passes false.
                val newInfo = deviceInfo.withConfiguration(
                    configBits, 
                    originalDualBTConnection = true
                )
                // Completes only if the state is still IN_PROGRESS; if the 5050 path finished
                // first, this result is discarded.
                completeHandshake(newInfo)
            } catch (e: Exception) {
                logger.error("Failed to send FIT capabilities to device", e)
                // Any exception from the send ends the handshake, unless it has already completed.
                failHandshake(e)
            }
        }
    }

    /** Maps the FIT capability flags onto configuration bits. */
    private fun encodeCapabilityFlags(flags: Long, config: ByteArray) {
        // Each line copies one input flag bit to one configuration index. For example, flags = 0x8
        // (bit 3) sets index 3, which is byte 0 value 0x08, and flags = 1 shl 15 sets index 4.
        setBitIfSet(flags, 1L shl 3,  3,  config)
        setBitIfSet(flags, 1L shl 15, 4,  config)
        setBitIfSet(flags, 1L shl 28, 5,  config)
        setBitIfSet(flags, 1L shl 27, 9,  config)
        setBitIfSet(flags, 1L shl 16, 12, config)
        setBitIfSet(flags, 1L shl 17, 13, config)
        setBitIfSet(flags, 1L shl 18, 14, config)
        setBitIfSet(flags, 1L shl 19, 15, config)
        setBitIfSet(flags, 1L shl 20, 16, config)
        setBitIfSet(flags, 1L shl 4,  17, config)
        setBitIfSet(flags, 1L shl 5,  18, config)
        setBitIfSet(flags, 1L shl 14, 19, config)
        setBitIfSet(flags, 1L shl 6,  22, config)
        setBitIfSet(flags, 1L shl 29, 23, config)
        setBitIfSet(flags, 1L shl 30, 24, config)
        setBitIfSet(flags, 1L shl 7,  26, config)
        setBitIfSet(flags, 1L shl 8,  27, config)
        setBitIfSet(flags, 1L shl 9,  28, config)
        setBitIfSet(flags, 1L shl 10, 29, config)
        setBitIfSet(flags, 1L shl 21, 30, config)
        setBitIfSet(flags, 1L shl 22, 31, config)
        setBitIfSet(flags, 1L shl 23, 32, config)
        setBitIfSet(flags, 1L shl 26, 33, config)
        setBitIfSet(flags, (1 shl 31).toLong(), 34, config)
        // bit 48 is set when flag bit 12 is absent
        if (flags and (1L shl 12) == 0L) {
            // The mapping is inverted here: with flags = 0, index 48 (byte 6, bit 0) is still set.
            setBit(48, config)
        }
    }

    /** Maps the FIT sync flags onto configuration bits. */
    private fun encodeSyncFlags(flags: Long, config: ByteArray) {
        setBitIfSet(flags, 1L shl 0, 35, config)
        setBitIfSet(flags, 1L shl 1, 35, config)
    }

    /** Maps the extended capability flags onto configuration bits. */
    private fun encodeExtendedFlags(flags: Long, config: ByteArray) {
        // Input bits 0 through 5 map in order to indices 36 through 41; for example, flags 0x3
        // sets indices 36 and 37.
        setBitIfSet(flags, 1L shl 0, 36, config)
        setBitIfSet(flags, 1L shl 1, 37, config)
        setBitIfSet(flags, 1L shl 2, 38, config)
        setBitIfSet(flags, 1L shl 3, 39, config)
        setBitIfSet(flags, 1L shl 4, 40, config)
        setBitIfSet(flags, 1L shl 5, 41, config)
    }

    /** Maps the FIT sensor flags onto configuration bits. */
    private fun encodeSensorFlags(flags: Long, config: ByteArray) {
        // Input bits 0 through 5 map in order to indices 42 through 47; higher input bits are
        // ignored.
        setBitIfSet(flags, 1L shl 0, 42, config)
        setBitIfSet(flags, 1L shl 1, 43, config)
        setBitIfSet(flags, 1L shl 2, 44, config)
        setBitIfSet(flags, 1L shl 3, 45, config)
        setBitIfSet(flags, 1L shl 4, 46, config)
        setBitIfSet(flags, 1L shl 5, 47, config)
    }

    /**
     * Parse the configuration from GFDI. See withConfiguration for configuration format.
     *
     * @param payload configuration.
     * @param receipt information object.
     */
    private fun handleConfiguration(payload: ByteArray, receipt: StatusResponder) {
        // Config messages that arrive before the first 5024 are dropped without any status
        // response.
        val deviceInfo = pendingDeviceInfo.get()
        if (deviceInfo == null) {
            logger.warn("5050 Config received: Not ready for configuration message.")
            return
        }

        // Byte 0 gives the count L of configuration bytes that follow, so the payload needs at
        // least L + 1 bytes. For example, [2, 0x09, 0x01] passes and yields bytes 0x09, 0x01,
        // while [3, 0x09] is answered with LENGTH_ERROR. Extra trailing bytes are ignored.
        if (payload.isEmpty() || payload.size < payload.readUInt8(0) + 1) {
            logger.error("Failed to parse Configuration: not enough data")
            receipt.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }
        // The bytes [0x09, 0x01] decode to entries {0, 3, 8}. Since 3 is present without 4 or 90,
        // the effective set becomes {0, 3, 8, 4}.
        val updatedDeviceInfo = deviceInfo.withConfiguration(
            payload.copyOfRange(1, payload.readUInt8(0) + 1), 
            originalDualBTConnection = false
        )

        // The device's message is acknowledged before the host's own 5050 is sent.
        receipt.launchAndRespond(scope, ResponseStatus.ACK)
        // Entries from the provider that are not Int are dropped. The local hostConfig declared
        // below shadows the constructor property for the rest of this method.
        val hostConfiguration = hostConfig.getConfigurations(updatedDeviceInfo).filterIsInstance<Int>()
        val configurationSpace = hostConfiguration.maxOrNull()
        // The size in bytes covers the highest index: entries [1, 9] give max 9, size 9 / 8 + 1 =
        // 2, and bytes [0x02, 0x02]. An empty list still yields one zero byte.
        val configurationSize = (configurationSpace ?: 0) / 8 + 1
        val hostConfig = ByteArray(configurationSize)
        for (i in hostConfiguration) {
            hostConfig[i / 8] = hostConfig[i / 8] or (1 shl i % 8).toByte()
        }
        val appConfig = ByteArrayOutputStream()
        logger.debug("Sending host configuration: ${hostConfiguration.joinToString()}")
        // The outgoing layout mirrors the incoming one, a length byte followed by the bit bytes,
        // for example [2, 0x02, 0x02]. ByteArrayOutputStream.write(Int) writes only the low 8 bits
        // of the size.
        appConfig.write(configurationSize)
        appConfig.write(hostConfig)
        scope.launchSupervised {
            try {
                // A ResponseStatusException from this send is handled by product and software
                // version; any other exception fails the handshake.
                messenger.sendMessage(5050, appConfig.toByteArray())
                completeHandshake(updatedDeviceInfo)
            } catch (e: ResponseStatusException) {
                // For product 2787 up to software 330, and for the legacy products below software
                // 400, an error status still completes the handshake with the decoded device
                // configuration. For example, 2787 at 330 completes but fails at 331.
                when {
                    deviceInfo.productNumber == 2787 &&
                            deviceInfo.softwareVersion <= 330 -> completeHandshake(updatedDeviceInfo)

                    deviceInfo.productNumber in legacyProductNumbers &&
                            deviceInfo.softwareVersion < 400 -> completeHandshake(updatedDeviceInfo)

                    else -> failHandshake(e)
                }
            } catch (e: Exception) {
                failHandshake(e)
            }
        }
    }

    /**
     * Parse the Device Information from GFDI.
     *
     * @param payload Device Information buffer
     * @param receipt information object.
     */
    private fun handleDeviceInfo(payload: ByteArray, receipt: StatusResponder) {
        // Counts every 5024 received, including repeats after the handshake has started; the count
        // is never reset.
        deviceInfoCount += 1
        // On API 34 and above, a third 5024 fails the completion directly, without changing
        // handshakeState or sending a response.
        if (Build.VERSION.SDK_INT >= 34 && deviceInfoCount > 2) {
            completion.completeExceptionally(
                GfdiException("device repeatedly sends 5024, possible LENGTH_ERROR mismatch"))
            return
        }
        // The payload is read little-endian: uint16 protocol version, uint16 product number,
        // uint32 unit id, uint16 software version, uint16 max packet size, then three strings,
        // each read with a length taken from a uint8. A read past the end raises
        // BufferUnderflowException, which is caught below.
        val input = ByteBuffer.wrap(payload).apply { order(ByteOrder.LITTLE_ENDIAN) }
        try {
            val protocolVersion = input.getUInt16()
            val productNumber = input.getUInt16()
            val unitId = input.getUInt32()
            val softwareVersion = input.getUInt16()
            val maxPacketSize = input.getUInt16()
            val btFriendlyName = input.getUtf8String(input.getUInt8())
            val deviceName = input.getUtf8String(input.getUInt8())
            val modelName = input.getUtf8String(input.getUInt8())
            // A blank device or model name still yields a trimmed name; for example, "" and "X"
            // give "X".
            val name = "$deviceName $modelName".trim()

            var isDualPairing = false
            var bleMac: String? = null
            var btcMac: String? = null
            var limitation = 0x00

            // The optional tail is read only for products other than 2787 and the legacy set; for
            // those products any remaining bytes are ignored.
            if (input.hasRemaining() &&
                productNumber != 2787 && 
                    productNumber !in legacyProductNumbers) {
                // A flag byte of 1 means two 6-byte addresses follow, BLE first and then classic;
                // any other value leaves both null. Bytes 0a 1b ... are formatted as "0a:1b:..."
                // and uppercased when stored.
                isDualPairing = input.getUInt8() == 1
                if (isDualPairing) {
                    val ble = ByteArray(6)
                    input.get(ble)
                    bleMac = ble.joinToString(":") { "%02x".format(it) }

                    val btc = ByteArray(6)
                    input.get(btc)
                    btcMac = btc.joinToString(":") { "%02x".format(it) }
                }
                if (input.hasRemaining()) {
                    // The limitation byte is optional and stays 0 when the payload ends after the
                    // pairing data.
                    limitation = input.getUInt8()
                }
            }

            logger.debug(
                """
                DeviceInformation received: {
                    protocol version: $protocolVersion
                    product number: $productNumber
                    unit ID: $unitId
                    software version: $softwareVersion
                    max packet size: $maxPacketSize
                    bt friendly name: $btFriendlyName
                    device name: $deviceName
                    model name: $modelName
                    is dual pairing: $isDualPairing
                    ble mac: $bleMac
                    btc mac: $btcMac
                    limitation: $limitation
                }
            """.trimIndent()
            )

            // Built on every 5024 but stored only on the first. Both configuration sets start
            // empty and are filled in by withConfiguration.
            val pendingInfo = ConnectionDeviceInfo(
                connectionId, unitId, productNumber, name, softwareVersion, 
                isDualPairing, limitation, emptySet(), bleMac?.uppercase(),
                btcMac?.uppercase(), emptySet(), false, 
                deviceCapabilities.get(), protocolVersion
            )

            // Only the first 5024 moves the state and stores the pending info; later ones are
            // answered without replacing it.
            if (handshakeState.compareAndSet(
                    HandshakeState.NOT_STARTED, HandshakeState.IN_PROGRESS)
            ) {
                logger.info("DeviceInformation message received: Begin Handshake")

                // Passes the device's max packet size to the listener before any configuration is
                // handled.
                messenger.onSyncStatus(maxPacketSize)
                if (LogTagFormatter.isEnabled && 
                    protocolVersion >= 150) {
                    messenger.onDisconnected()
                }
                pendingDeviceInfo.set(pendingInfo)
            }
            // Every 5024 that parses is answered, including repeats after the handshake has
            // started.
            sendDeviceInfo(protocolVersion, receipt)
        } catch (e: BufferUnderflowException) {
            // A truncated payload, including a dual-pairing tail shorter than 12 address bytes, is
            // answered with LENGTH_ERROR and leaves the state and pending info unchanged.
            logger.error("Failed to parse Device Info: ${payload.hexString()}", e)
            receipt.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
        }
    }

    /**
     * The handler is driven only by the receivers registered in init.
     */
    override fun start(deviceInfo: DeviceInfo, messenger: GfdiMessenger) {
        // Only listening for incoming messages
    }

    /**
     * Send the Device Information response to the watch.
     * @param protocolVersion Protocol version of the device - if at least 1.5 (and supported) answer 1.5, else 1.3.
     * @param receipt information object.
     */
    private fun sendDeviceInfo(protocolVersion: Int, receipt: StatusResponder) {
        // The reply is written in the same order and widths that handleDeviceInfo reads. It holds
        // the protocol version, then 65535, 4294967295 and hostConfig.appVersion in the product,
        // unit id and software version slots, and 0xFFFF in the max packet size slot. Three
        // strings follow, then a final byte 1 where the dual pairing flag is read. The reply
        // travels as the data of the ACK.
        ByteArrayOutputStream().apply {
            // 150 is sent only when LogTagFormatter.isEnabled is set and the device reports at
            // least 150; otherwise 113 is sent.
            if (LogTagFormatter.isEnabled && 
                protocolVersion >= 150) {
                writeUInt16(150)
            } else {
                writeUInt16(113)
            }
            writeUInt16(
                65535
            )
            writeUInt32(
                4294967295L
            )
            writeUInt16(hostConfig.appVersion)
            writeUInt16(0xFFFF)
            // Null names are written as empty strings.
            writeUtf8String(hostConfig.deviceName ?: "")
            writeUtf8String(Build.MANUFACTURER ?: "")
            writeUtf8String(Build.MODEL ?: "")
            write(1)
        }.toByteArray().let { data ->
            receipt.launchAndRespond(scope, ResponseStatus.ACK, data)
        }
    }

    /**
     * Stores the device capabilities received in message 5027 and acknowledges them.
     */
    private fun handleHostCapabilities(payload: ByteArray, receipt: StatusResponder) {
        // Replaces any earlier 5027 payload; the ACK carries a single zero byte.
        deviceCapabilities.set(payload)
        receipt.launchAndRespond(
            scope,
            ResponseStatus.ACK,
            byteArrayOf(0)
        )
    }

    private fun completeHandshake(info: ConnectionDeviceInfo) {
        // The compare-and-set lets only one of the FIT and 5050 paths complete. Once the state is
        // COMPLETE, including after a failure, later results are dropped, and pendingDeviceInfo
        // keeps the finished info.
        if (handshakeState.compareAndSet(
                HandshakeState.IN_PROGRESS, HandshakeState.COMPLETE)
        ) {
            logger.info("Handshake complete")
            pendingDeviceInfo.set(info)
            completion.complete(info)
        }
    }

    private fun failHandshake(e: Exception) {
        // Fails from either NOT_STARTED or IN_PROGRESS, and getAndSet lets only the first caller
        // reach the deferred; a failure after completion is ignored.
        if (handshakeState.getAndSet(HandshakeState.COMPLETE) != HandshakeState.COMPLETE) {
            logger.info("Handshake failed", e)
            completion.completeExceptionally(e)
        }
    }

    private fun setBitIfSet(flags: Long, mask: Long, bitIndex: Int, config: ByteArray) {
        // Sets the target index when any bit of mask is present in flags.
        if (flags and mask != 0L) {
            setBit(bitIndex, config)
        }
    }

    private fun setBit(bitIndex: Int, config: ByteArray) {
        // Bit n goes to byte n / 8 at position n % 8; for example, index 35 becomes byte 4, value
        // 0x08. An index at or beyond config.size * 8 throws ArrayIndexOutOfBoundsException.
        config[bitIndex / 8] = (config[bitIndex / 8] or (1 shl bitIndex % 8).toByte())
    }

    /**
     * Decodes the configuration bits (bit n of byte i is configuration entry i * 8 + n)
     * and returns a copy of this device info carrying them.
     */
    private fun ConnectionDeviceInfo.withConfiguration(
        configBits: ByteArray,
        originalDualBTConnection: Boolean
    ): ConnectionDeviceInfo {
        // Bytes are read unsigned and bits least significant first, so entries come out in
        // ascending order; for example, byte 1 = 0x81 adds entries 8 and 15.
        val receivedConfiguration = LinkedHashSet<Int>()
        for (i in configBits.indices) {
            val value = configBits.readUInt8(i)
            for (bit in 0 until 8) {
                if ((1 shl bit) and value != 0) {
                    receivedConfiguration.add(i * 8 + bit)
                }
            }
        }
        logger.debug("Configuration received: $receivedConfiguration")
        // entry 3 without 4 and 90 also enables 4
        val effectiveConfiguration: Set<Int> =
            if (receivedConfiguration.contains(3) && !receivedConfiguration.contains(4) &&
                !receivedConfiguration.contains(90)
            ) {
                // The copy keeps the received order and appends 4 at the end.
                receivedConfiguration.toMutableSet().apply { add(4) }
            } else {
                receivedConfiguration
            }
        // The effective set fills the configuration slot while the raw decoded set is kept
        // separately. deviceCapabilities is read again here, so a 5027 that arrived after the 5024
        // is included.
        return ConnectionDeviceInfo(
            this.connectionId, this.unitId, this.productNumber, this.deviceName,
            this.softwareVersion, this.isDualBluetoothConnection, this.bluetoothLimitation,
            effectiveConfiguration, this.bleMacAddress, this.btcMacAddress,
            receivedConfiguration, originalDualBTConnection, deviceCapabilities.get(),
            this.deviceFlags
        )
    }

    /**
     * Counts 5024 messages for the repeat limit in handleDeviceInfo.
     */
    private var deviceInfoCount = 0

    companion object {
        // products that carry no dual pairing data and are treated like 2787 on configuration errors
        private val legacyProductNumbers = setOf(3192, 3307)
    }
}
