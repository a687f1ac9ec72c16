package com.garmin.fit;

/**
 * The 16-bit CRC of FIT files and device messages: polynomial 0x8005 taken bit-reversed (0xA001),
 * low bit first, one byte at a time, so a running value can be carried from one call to the next.
 */
public class CRC {

    public static int get16(int crc, byte b) {
        crc = (crc ^ (b & 0xFF)) & 0xFFFF;
        for (int bit = 0; bit < 8; bit++) {
            crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        return crc;
    }
}
