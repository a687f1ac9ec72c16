package com.garmin.gfdi.auth

import com.garmin.util.io.writeUInt16
import com.garmin.util.io.writeUInt32

/**
 * Encrypts outgoing messages using [XxteaCipher] and the provided [sessionKey].
 */
class AuthMessageEncryptor(
    private val sessionKey: ByteArray,
    private val hostInitializationVector: ByteArray,
) : Encryptor {
    /**
     * Starts at zero for each instance and rises by one per message, as AuthMessageDecryptor
     * requires.
     */
    private var counter: Long = 0

    /**
     * Encrypts a message using [XxteaCipher] and the provided key.
     *
     * @param buffer the payload to be encrypted
     *
     * @return [XxteaCipher] encrypted [ByteArray]
     */
    override fun encrypt(buffer: ByteArray): ByteArray {
        val totalLength = 8 + buffer.size
        // Always pads with 1 to 4 bytes. A 5-byte payload gives 13 + 2 + 3 = 18; a 4-byte payload
        // gives 12 + 2 + 4 = 18.
        val length = totalLength + 2 + (4 - ((totalLength) % 4))
        val array = ByteArray(length)

        array.writeUInt32(0, counter++)
        System.arraycopy(hostInitializationVector, 0, array, 4, 4)
        System.arraycopy(buffer, 0, array, 8, buffer.size)

        val encrypted = XxteaCipher.encryptRange(
            array,
            0,
            length - 2,
            sessionKey,
            false,
        )

        // The prefix counts the ciphertext plus its own two bytes, which AuthMessageDecryptor
        // compares to the frame size.
        array.writeUInt16(0, encrypted.size + 2)

        System.arraycopy(encrypted, 0, array, 2, encrypted.size)

        return array
    }

    companion object
}
