package com.garmin.gfdi.auth

interface AuthCallbacks {

    /**
     * Sets the authentication temporary key
     *
     * @param temporaryKey ByteArray key
     */
    fun setTemporaryKey(temporaryKey: ByteArray)

    /**
     * Sets the authentication temporary key computed from the passkey
     *
     * @param passkey the passkey from which the temporary key is computed
     */
    fun setPasskey(passkey: String) {
        // Default implementation: the key is derived by Auth.computeTemporaryKey and passed to
        // setTemporaryKey.
        setTemporaryKey(Auth.computeTemporaryKey(passkey))
    }
}
