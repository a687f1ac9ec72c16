package com.garmin.gfdi.auth

import android.os.SystemClock
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiException
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.ResponseStatusException
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.util.hexString
import com.garmin.gfdi.util.launchAndRespond
import com.garmin.util.io.readUInt16
import com.garmin.util.io.readUInt32
import com.garmin.util.io.readUInt8
import com.garmin.util.io.writeUInt32
import com.garmin.util.io.writeUInt8
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.slf4j.LoggerFactory

/**
 * Handles generating session keys using either out of band or visible passkey mode.
 */
internal class AuthHandler(
    private val connectionId: String,
    private val messenger: GfdiMessenger,
    private val authDelegate: AuthDataProvider,
    scope: CoroutineScope? = null
) : AuthConnector, MessageReceiver {
    private val logger = LoggerFactory.getLogger(LogTagFormatter.buildTag("AuthManager", this, connectionId))
    private val scope: CoroutineScope = scope ?: CoroutineScope(CoroutineName("AuthManager"))

    private val keyGenStarted = AtomicBoolean(false)
    private val lock = ByteArray(0)

    private var shortTermKey: ByteArray? = null
    private var longTermKey: ByteArray? = null
    private var encryptedDiversifier: ByteArray? = null
    private var randomNumber: ByteArray? = null
    private var sessionKey: ByteArray? = null

    private var lastAuthTime: Long = 0L
    private var timeoutMillis = 30000L

    val result: CompletableDeferred<AuthResult> = CompletableDeferred(this.scope.coroutineContext[Job])

    override fun getScope(): CompletableDeferred<AuthResult> = result

    /**
     * Create new instance with handlers registered
     */
    init {
        this.messenger.registerReceiver(5101, this)
        this.messenger.registerReceiver(5103, this)
        this.messenger.registerReceiver(5107, this)
        this.messenger.registerReceiver(5108, this)
        this.messenger.registerReceiver(5109, this)
        this.messenger.registerReceiver(5111, this)
        this.messenger.registerReceiver(5112, this)
    }

    override val configuration: Set<MessageReceiver>
        get() = emptySet()

    override fun close(connectionId: String) {
        scope.cancel("AuthManager closed")
    }

    override fun start(deviceInfo: DeviceInfo, messenger: GfdiMessenger) {
    }

    override fun cancel() {
        result.complete(AuthResult(sessionKey, null, null))
    }

    private suspend fun calculateShortTermKey(temporaryKey: ByteArray) {
        //Generate phone rand number and calculate confirm value
        val masterRand = Auth.generateRandomNumber()
        val masterConfirm = Auth.encryptChallenge(temporaryKey, masterRand, connectionId)

        //Request STK confirm value from device
        val slaveConfirm = requestSlaveStkConfirm(masterConfirm)

        //Request STK rand number from device
        val slaveRandNullable = requestSlaveRand(masterRand)

        if (slaveRandNullable == null) {
            restartAuth()
            return
        }

        val slaveRand = slaveRandNullable

        //Verify slave confirm value matches phone confirm
        val confirmCompare = Auth.encryptChallenge(temporaryKey, slaveRand, connectionId)

        if (confirmCompare.contentEquals(slaveConfirm)) {
            this.shortTermKey = Auth.computeSessionKeyOrdered(temporaryKey, masterRand, slaveRand)
        } else {
            //Send fail key generation message
            try {
                messenger.sendMessage(5106, byteArrayOf(1))
            } catch (e: Exception) {
                logger.error("Failed to send STK Begin Generation", e)
            }

            throw GfdiException("Slave confirm did not match")
        }

        //Send success key generation message
        try {
            messenger.sendMessage(5106, byteArrayOf(0))
        } catch (e: Exception) {
            throw GfdiException("Failed to send STK Being Generation", e)
        }
    }

    override fun onMessageReceived(
        messageType: Int,
        payload: ByteArray,
        responder: StatusResponder
    ) {
        when (messageType) {
            5101 -> handleAuthNegotiationStart(payload, responder)
            5103 -> handlePasskeyMode(payload, responder)
            5111 -> handleSecureSession(payload, responder)
            5107 -> handleLtkDistribution(payload, responder)
            5108 -> handleSessionKeyDiversifier(payload, responder)
            5109 -> handleSessionKeyVerification(payload, responder)
            else -> error("Unexpected message type: $messageType")
        }
    }

    /**
     * Starts GPX authentication by determining which algorithm should be used
     */
    private fun handleAuthNegotiationStart(bytes: ByteArray, responder: StatusResponder) {
        //Return status of LENGTH_ERROR if response length incorrect
        if (bytes.size < 5) {
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        synchronized(lock) {
            lastAuthTime = SystemClock.elapsedRealtime()
        }

        //Start coroutine checking how long auth has run for
        scope.launch {
            monitorAuthStatus()
        }

        //Check if the computed algorithm mask contains the given algorithm
        val algorithmValue = bytes.readUInt32(1)
        val message = ByteArrayOutputStream()
        val algorithmMask = Auth.getAlgorithmMask()

        if (algorithmValue and algorithmMask.toLong() == 0L) {
            //No common algorithm
            message.write(0x01)
        } else {
            //Common algorithm found
            message.write(0x00)
        }

        // Retrieve stored authentication data for this connection ID
        val ltk = authDelegate.getLongTermKey(connectionId)
        val ediv = authDelegate.getEncryptedDiversifier(connectionId)
        val rand = authDelegate.getRandomNumber(connectionId)

        if (ltk != null && ediv != null && rand != null) {
            longTermKey = ltk
            encryptedDiversifier = ediv
            randomNumber = rand
            //Write ModePreference (1 if we have auth data available for reconnect, 0 otherwise)
            message.writeUInt8(1)
        } else {
            //Write ModePreference (1 if we have auth data available for reconnect, 0 otherwise)
            message.writeUInt8(0)
        }

        //Reply with our supported algorithm mask
        message.writeUInt32(algorithmMask)
        responder.launchAndRespond(scope, ResponseStatus.ACK, message.toByteArray())

        if (ltk != null && ediv != null && rand != null) {
            val buffer = ByteArrayOutputStream()
            buffer.write(ediv)
            buffer.write(rand)

            //Send LTK reconnect request
            scope.launch {
                try {
                    val response = messenger.sendMessage(5102, buffer.toByteArray())
                    val status = response.firstOrNull() ?: 0xFF.toByte()
                    logger.trace("LTK Reconnect response: $status")
                } catch (e: Exception) {
                    result.completeExceptionally(GfdiException("Failed to send LTK Reconnect request", e))
                }
            }
        }
    }

    /**
     * Share our diversifier with the device and calculate the session key from the long term key.
     */
    private fun handleSessionKeyDiversifier(bytes: ByteArray, responder: StatusResponder) {
        //Return status of LENGTH_ERROR if response length incorrect
        if (bytes.size < 8) {
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        // Ensure long-term key has been set
        val localLongTermKey = longTermKey
        val localDiversifier = localLongTermKey?.let { bytes.copyOfRange(0, 8) }

        if (localDiversifier == null) {
            logger.warn("Received session key diversifier with no long term key")
            responder.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(0x01))
            return
        }

        // Only the last 8 bytes of the 16 byte random number are used as our diversifier
        val phoneRand = Auth.generateRandomNumber()
        val diversifier = phoneRand.copyOfRange(8, 16)

        //Set session key
        sessionKey = Auth.computeSessionKey2(localLongTermKey!!, diversifier, localDiversifier)

        //Reply with our diversifier
        val buffer = ByteArrayOutputStream()
        buffer.write(0x00)
        buffer.write(diversifier)
        responder.launchAndRespond(scope, ResponseStatus.ACK, buffer.toByteArray())
    }

    /**
     * Verifies that the device encrypted our session key with the same session key.
     */
    private fun handleSessionKeyVerification(bytes: ByteArray, responder: StatusResponder) {
        //Return status of LENGTH_ERROR if response length incorrect
        if (bytes.size < 25) {
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        val localSessionKey = sessionKey
        if (localSessionKey == null) {
            logger.warn("Receive session key verification with no session key")
            responder.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(0x01))
            return
        }

        val decrypted = XxteaCipher.decryptRange(bytes, 1, 24, localSessionKey, false)

        if (localSessionKey.contentEquals(decrypted.copyOfRange(0, 16))) {
            responder.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(0x00))
        } else {
            responder.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(0x02))
        }
    }

    /**
     * Stores the distributed LTK in authDelegate
     */
    private fun handleLtkDistribution(bytes: ByteArray, responder: StatusResponder) {
        //Return status of LENGTH_ERROR if response length incorrect
        if (bytes.size < 33) {
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        val localShortTermKey = shortTermKey
        if (localShortTermKey == null) {
            logger.warn("Received LTK distribution with no short term key")
            responder.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(0x01))
            return
        }

        val data = XxteaCipher.decryptRange(bytes, 1, 32, localShortTermKey, false)

        //Start loading bytes into usable variables
        val ltk = data.copyOfRange(0, 16)
        val ediv = data.copyOfRange(16, 18)
        val prand = data.copyOfRange(18, 26)

        logger.trace("ltk received (${ltk.size} bytes)")
        logger.trace("ediv = ${ediv.hexString()}")
        logger.trace("rand = ${prand.hexString()}")

        //Send LTK, encrypted diversifier and phone rand number to authDelegate for persistent storage
        authDelegate.saveAuthenticationInfo(connectionId, ltk, ediv, prand)

        longTermKey = ltk
        encryptedDiversifier = ediv
        randomNumber = prand

        //Send ACK to device
        responder.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(0x00))
    }

    /**
     * Final step in GPX Auth; generate and share GUL and GM
     */
    private fun handleSecureSession(bytes: ByteArray, responder: StatusResponder) {
        //Return status of LENGTH_ERROR if response length incorrect
        if (bytes.size < 16) {
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        //Make sure there is a session key to use for encryption
        val localSessionKey = sessionKey
        if (localSessionKey == null) {
            logger.warn("Received Secure Session with no session key")
            responder.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(0x01))
            return
        }

        //Decrypt security request information with calculated session key
        val requestBytes = XxteaCipher.decryptRange(bytes, 0, 16, localSessionKey, false)
        val gul = requestBytes.copyOfRange(8, 12)

        //Generate random bytes to use in response
        val response = ByteArray(16)
        response[0] = requestBytes[0]

        //Load randomly generated bytes into GM, add length random bytes into response
        val random = secureRandom
        val gm = random.generateSeed(4)
        System.arraycopy(gm, 0, response, 8, gm.size)

        val pad = ByteArray(4)
        random.nextBytes(pad)
        System.arraycopy(pad, 0, response, 8 + gm.size, pad.size)

        //Encrypt response ACK
        val securedResponse = XxteaCipher.encrypt(response, localSessionKey, false)

        responder.launchAndRespond(scope, ResponseStatus.ACK, securedResponse)

        //Complete auth result with the session key
        result.complete(AuthResult(localSessionKey, gul, gm))
    }

    /**
     * Handles the passkey mode requested by the device: 0 visible, 1 continuation, 2 out-of-band.
     */
    private fun handlePasskeyMode(bytes: ByteArray, responder: StatusResponder) {
        //Return status of LENGTH_ERROR if response length incorrect
        if (bytes.size < 3) {
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        //Parse pairing information from data
        val timeoutSecs = bytes.readUInt16(1)
        val mode = if (bytes.size >= 6) bytes.readUInt8(5) else 0
        val unsupported = mode < 0 || mode > 2

        //Build response for GFDI message ACK regarding pairing information
        val response = ByteArrayOutputStream()
        response.writeUInt8(0)

        //We support OOB, visible and continuation modes
        response.writeUInt8(if (unsupported) mode else 255)

        responder.launchAndRespond(scope, ResponseStatus.ACK, response.toByteArray())

        //Unsupported format
        if (unsupported) {
            result.completeExceptionally(GfdiException("Authentication failed: Unsupported passkey mode ($mode)"))
            return
        }

        when (mode) {
            0 -> {
                logger.debug("Visible mode requested! Waiting for user to enter passkey...")
                val timeout = if (timeoutSecs == 0) 30 else timeoutSecs

                synchronized(lock) {
                    lastAuthTime = SystemClock.elapsedRealtime()
                    timeoutMillis = timeout * 1000L
                }

                //Auth delegate is responsible for acquiring a 16 byte temporary key
                authDelegate.onDevicePairingPasskeyRequired(
                    connectionId,
                    timeout,
                    object : AuthCallbacks {
                        override fun setTemporaryKey(passkey: ByteArray) {
                            setPasskey(passkey)
                        }
                    }
                )
            }

            2 -> {
                logger.warn("Out-of-band passkey mode requested! Waiting for the OOB passkey...")

                synchronized(lock) {
                    lastAuthTime = SystemClock.elapsedRealtime()
                    timeoutMillis = 30000L
                }

                authDelegate.onOutOfBandPasskeyRequired(connectionId, object : AuthCallbacks {
                    override fun setTemporaryKey(passkey: ByteArray) {
                        logger.debug("Out-of-band mode requested! OOB passkey available, proceeding...")
                        setPasskey(passkey)
                    }
                })
            }

            1 -> {
                setPasskey(zeroBlock)
            }

            else -> error("Unhandled passkey mode")
        }
    }

    /**
     * If Garmin auth times out before success, complete the auth result with an exception.
     */
    private suspend fun monitorAuthStatus() {
        while (result.isActive) {
            val current = SystemClock.elapsedRealtime()

            val (delta, timeout) = synchronized(lock) {
                Pair(current - lastAuthTime, timeoutMillis)
            }

            if (delta > timeout) {
                result.completeExceptionally(GfdiException("Authentication failed: Timeout"))
                return
            }

            try {
                val success = withTimeoutOrNull(timeout - delta) {
                    result.await()
                }

                if (success != null) return
            } catch (e: Exception) {
                logger.error("Garmin Auth failed")
            }
        }
    }

    /**
     * Requests the device's STK confirm value
     */
    private suspend fun requestSlaveStkConfirm(masterConfirm: ByteArray): ByteArray {
        val response = try {
            messenger.sendMessage(5104, masterConfirm)
        } catch (e: Exception) {
            throw GfdiException("Failed to send STK Confirm request", e)
        }

        //Parse response status
        val status = response.firstOrNull()?.toInt() ?: 0xFF

        if (status != 0x00) {
            throw GfdiException("STK Confirm failed; status = $status")
        }

        // check length of response info
        if (response.size < 17) {
            throw GfdiException("Received STK Confirm response with invalid length: ${response.size}")
        }

        return response.copyOfRange(1, 17)
    }

    /**
     * Requests the device's STK rand number.
     * Returns null if the device reports a failed confirm value and auth should be restarted
     */
    private suspend fun requestSlaveRand(masterRand: ByteArray): ByteArray? {
        val response = try {
            messenger.sendMessage(5105, masterRand)
        } catch (e: IOException) {
            throw GfdiException("Failed to send STK Rand Number request", e)
        } catch (e: ResponseStatusException) {
            throw GfdiException("Failed to send STK Rand Number request", e)
        }

        val status = response.readUInt8(0)

        //Confirm value failed; restart
        if (status == 2) {
            logger.warn("Confirm value failed. Restarting auth")
            return null
        }

        //Any other non-success status fails
        if (status != 0) {
            val message = when (status) {
                1 -> "Auth not started"
                else -> "Unknown status ($status)"
            }

            throw GfdiException("STK Rand Number failed: $message")
        }

        // check length of response info
        if (response.size < 17) {
            throw GfdiException("Received STK Rand Number response with invalid length: ${response.size}")
        }

        return response.copyOfRange(1, 17)
    }

    /**
     * If a step in Authentication fails, we go back to the beginning of the pairing process.
     */
    private suspend fun restartAuth() {
        synchronized(lock) {
            lastAuthTime = SystemClock.elapsedRealtime()
            timeoutMillis = 30000L
        }

        //Allow setPasskey to be called once again
        keyGenStarted.set(false)

        val response = try {
            //Send a new negotiation request with our algorithm mask
            val packet = ByteArrayOutputStream()
            packet.writeUInt8(0)
            packet.writeUInt32(Auth.getAlgorithmMask())
            messenger.sendMessage(5101, packet.toByteArray())
        } catch (e: Exception) {
            result.completeExceptionally(GfdiException("Failed to restart authentication", e))
            return
        }

        val status = response.firstOrNull()

        //If there is no common algorithm, fail auth
        if (status == null || status != 0x00.toByte()) {
            result.completeExceptionally(GfdiException("No common algorithms"))
        }
    }

    /**
     * Starts short term key generation with the given temporary key
     */
    private fun setPasskey(temporaryKey: ByteArray) {
        //Only allow setting the passkey once
        if (keyGenStarted.getAndSet(true)) {
            logger.warn("Key generation already started")
            return
        }

        //Make sure temporary key is the correct length
        require(temporaryKey.size == 16) { "16-byte passkey required" }

        //Generate short term key with temporary key, complete auth result exceptionally on error
        scope.launch {
            try {
                calculateShortTermKey(temporaryKey)
            } catch (e: GfdiException) {
                result.completeExceptionally(e)
            }
        }
    }

    companion object {
        private val zeroBlock = ByteArray(16) { 0 }
        private val secureRandom = SecureRandom()
    }
}
