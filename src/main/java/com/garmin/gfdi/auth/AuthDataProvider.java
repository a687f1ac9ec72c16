package com.garmin.gfdi.auth;

/**
 * Provides Authentication Credentials to the GFDI Connector.
 */
public interface AuthDataProvider {

    void saveAuthenticationInfo(String unitId, byte[] nd, byte[] ltk, byte[] encryptedDiversifier);

    byte[] getLongTermKey(String unitId);

    byte[] getRandomNumber(String unitId);

    byte[] getEncryptedDiversifier(String unitId);

    /**
     * A callback from GFDI when a passkey is required for pairing the device.
     *
     * @param unitId        The unique id of the device
     * @param pairingStatus the pairing status of the device
     * @param callbacks     the callbacks to report back to
     */
    void onDevicePairingPasskeyRequired(String unitId, int pairingStatus, AuthCallbacks callbacks);

    /**
     * When OOB pairing is in process the passkey will need to be entered here
     *
     * @param unitId   The unique id of the device
     * @param callback the callbacks to report back to
     */
    void onOutOfBandPasskeyRequired(String unitId, AuthCallbacks callback);

    /**
     * Stores the OOB passkey
     *
     * @param unitId The unique id of the device
     * @param key    The passkey
     */
    void saveOutOfBandPasskey(String unitId, byte[] key);

    /**
     * Ask the service for authorization to continue with GFDI connection
     *
     * @param unitId The unique id of the device
     * @return true if we have authorization to continue with authentication otherwise false.
     */
    boolean isGarminAuthAllowed(String unitId);
}
