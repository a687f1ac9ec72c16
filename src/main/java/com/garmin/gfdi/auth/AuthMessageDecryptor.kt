package com.garmin.gfdi.auth

import com.garmin.gfdi.LogTagFormatter
import com.garmin.util.io.readUInt16
import com.garmin.util.io.readUInt32
import org.slf4j.LoggerFactory

/**
 * Decrypts incoming messages using [XxteaCipher] and the provided [sessionKey].
 *
 * @property sessionKey the key that is used to decrypt messages
 * @param deviceInitializationVector a 4-byte byte-array that is used as part of the decryption process
 */
class AuthMessageDecryptor(
    private val sessionKey: ByteArray,
    deviceInitializationVector: ByteArray,
) : Decryptor {
    private val logger = LoggerFactory
        .getLogger(LogTagFormatter.buildTag("GarminAuthMessageDecryptor", this, null))

    private val deviceDiversifier =
        deviceInitializationVector.readUInt32(0)

    /**
     * Highest counter accepted so far. A counter equal to it passes; only a lower one is rejected.
     */
    private var lastCounter: Long = 0

    /**
     * Decrypts a message using [XxteaCipher] and the provided key
     *
     * @param encrypted an encrypted [ByteArray]
     *
     * @return decrypted [ByteArray]
     */
    override fun decrypt(encrypted: ByteArray): ByteArray? {
        if (encrypted.size < 2) {
            logger.error("Message decryption failed: buffer is too small")
            return null
        }

        // The first two bytes give the whole frame length, including themselves. Only the bytes
        // after them are decrypted.
        val expectedLength = encrypted.readUInt16(0)
        if (expectedLength != encrypted.size) {
            logger.error(
                "Message decryption failed: buffer is not the correct length {} != {}",
                expectedLength,
                encrypted.size
            )
            return null
        }

        val decrypted = XxteaCipher.decryptRange(
            encrypted,
            2,
            encrypted.size - 2,
            sessionKey,
            false,
        )

        // The decrypted header is a 4-byte counter, a 4-byte diversifier and a 2-byte length.
        if (decrypted.size < 10) {
            logger.error("Decryption Failed: not enough bytes for header")
            return null
        }

        val counter = decrypted.readUInt32(0)
        if (counter < lastCounter) {
            logger.error("Decryption Failed: packet counter < expected")
            return null
        }

        val div = decrypted.readUInt32(4)
        if (div != deviceDiversifier) {
            logger.error("Decryption Failed: incorrect div")
            return null
        }

        // This length counts from offset 8, the length field itself included, so the returned
        // slice starts with that field.
        val length = decrypted.readUInt16(8)
        if (decrypted.size < length + 8) {
            logger.error(
                "Decryption Failed: decrypted size ({}) < expected ({})",
                decrypted.size,
                length + 8
            )
            return null
        }
        // Stored only once the frame has passed every check.
        lastCounter = counter

        return decrypted.copyOfRange(8, 8 + length)
    }
}
