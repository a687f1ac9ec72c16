/*
 * Reads a device's list of GPS hours. Byte 0 is a count, and each following 8 bytes, starting at
 * offset 1, is one little-endian 64-bit value.
 */
package com.garmin.net.ephemeris.gdi;

import java.util.Locale;

/**
 * Contains the Request EPO hours message received from the remote device.
 */
public class EpoHoursRequest {
    public final byte[] bytes;

    /**
     * Parses once up front, so an array shorter than 1 plus 8 times the count throws here; a count
     * of 2 needs at least 17 bytes.
     */
    public EpoHoursRequest(byte[] bytes) {
        this.bytes = bytes;
        getHoursCount();
        getGpsHours();
    }

    public final long readLong(int offset) {
        return (bytes[offset] & 0x0FFL) |
                       (0xFF00L & ((long)bytes[offset + 1] << 8)) |
                       (0xFF0000L & ((long)bytes[offset + 2] << 16)) |
                       (0xFF000000L & ((long)bytes[offset + 3] << 24)) |
                       (0xFF00000000L & ((long)bytes[offset + 4] << 32)) |
                       (0xFF0000000000L & ((long)bytes[offset + 5] << 40)) |
                       (0xFF000000000000L & ((long)bytes[offset + 6] << 48)) |
                       (0xFF00000000000000L & ((long)bytes[offset + 7] << 56));
    }

    public long[] getGpsHours() {
        long[] payload = null;
        // The count is a signed byte, so zero, or any stored value above 127 (which reads as
        // negative), gives null rather than an empty array.
        byte payloadSize = getHoursCount();
        if (payloadSize > 0) {
            payload = new long[payloadSize];

            int offset = 1;
            for (int i = 0; i < payloadSize; i++, offset += 8) {
                payload[i] = readLong(offset);
            }
        }

        return payload;
    }

    public byte getHoursCount() {
        return bytes[0];
    }

    public String toString() {
        long[] payload = getGpsHours();
        StringBuilder sb = new StringBuilder();
        // The null check covers the no-hours case returned by getGpsHours.
        for (int i = 0; payload != null && i < payload.length; i++) {
            if (i > 0) {
                sb.append( " " );
            }
            sb.append( "[" ).append(i).append("]=").append(payload[i]);
        }

        return String.format(
                Locale.getDefault(),
                "[gps ephemeris epo data request] gps hours count: %1$d, gps hours: %2$s",
                getHoursCount(),
                sb.toString()
        );
    }
}
