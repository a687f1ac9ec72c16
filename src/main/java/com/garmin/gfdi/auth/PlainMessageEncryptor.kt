package com.garmin.gfdi.auth

/**
 * Plain implementation of [Encryptor] that simply returns the provided buffer.
 */
class PlainMessageEncryptor : Encryptor {
    /**
     * Returns the raw byte-array.
     *
     * @param buffer the payload
     *
     * @return [buffer]
     */
    override fun encrypt(buffer: ByteArray): ByteArray = buffer
}
