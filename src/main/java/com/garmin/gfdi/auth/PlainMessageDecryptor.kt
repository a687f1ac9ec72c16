package com.garmin.gfdi.auth

/**
 * Plain implementation of [Decryptor] that simply returns the provided buffer.
 */
class PlainMessageDecryptor : Decryptor {
    /**
     * Returns the encrypted byte-array.
     *
     * @param encrypted an encrypted [ByteArray]
     *
     * @return [encrypted]
     */
    override fun decrypt(encrypted: ByteArray): ByteArray = encrypted
}
