/*
 * Folds bytes from offset for length bytes into a 16-bit CRC using CRC.get16, starting from seed,
 * so successive calls can chain.
 */
package com.garmin.gfdi.util;

import com.garmin.fit.CRC;

public abstract class Crc16 {

    public static short update(byte[] bytes, int offset, int length, short seed) {
        int crc = seed;
        for (int index = offset; index < offset + length; index++) {
            crc = CRC.get16(crc, bytes[index]);
        }
        return (short) crc;
    }
}
