package com.garmin.gfdi.auth

/**
 * Outcome of the authentication exchange: the session key, and the server nonce and MAC that
 * start message encryption. Any of them may be missing.
 */
class AuthResult(
    val sessionKey: ByteArray?,
    val serverNonce: ByteArray?,
    val mac: ByteArray?,
)
