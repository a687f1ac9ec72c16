package com.garmin.android.deviceinterface.capabilities;

/**
 * Capability related to GFDI pairing
 */
public interface GfdiAuthenticationCapability {

    /**
     * Authenticates this device using a String passkey.
     */
    void authenticateDevice(String passkey);

    /**
     * Authenticates this device using the raw pin code.
     */
    void authenticateDevice(byte[] pin);

    /**
     * Request that the device redisplay the pairing passkey.
     */
    @Deprecated
    void redisplayPairingPasskey();

}
