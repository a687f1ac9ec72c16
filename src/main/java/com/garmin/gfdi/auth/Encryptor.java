/*
 * Contract for turning a plain byte array into encrypted bytes.
 */
package com.garmin.gfdi.auth;

public interface Encryptor {
    byte[] encrypt(byte[] data);
}
