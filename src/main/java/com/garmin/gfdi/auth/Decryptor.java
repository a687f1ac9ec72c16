/*
 * Contract for turning an encrypted byte array back into plain bytes.
 */
package com.garmin.gfdi.auth;

public interface Decryptor {
    byte[] decrypt(byte[] data);
}
