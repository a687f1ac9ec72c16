/*
 * Builds a fixed 4-byte response to an ephemeris request. Byte 0 packs a response code in its low
 * bits and a data-available flag in bit 7, byte 1 is the total data message count, and bytes 2-3
 * hold a little-endian 16-bit timeout.
 */
package com.garmin.net.ephemeris.gdi;

import java.util.Locale;

public class EphemerisRequestResponse {

    /**
     * Constructor
     */
    public EphemerisRequestResponse() {
    }

    public final byte[] bytes = new byte[4];

    /**
     * Keeps only bit 7, so as a signed byte the result is either 0 or -128.
     */
    public byte getDataAvailable() { return (byte)(bytes[0] & ~0x7f); }
    public byte[] getBytes() { return bytes; }
    public byte getResponse() { return (byte)(bytes[0] & 3); }
    public int getTimeout() { return readUint16(2); }
    public byte getTotalDataMessages() { return bytes[1]; }

    public final int readUint16(int offset) { return (bytes[offset] & 0xff) | (0xff00 & (bytes[offset + 1] << 8)); }

    public void setDataAvailable(byte value) { bytes[0] = (byte)((value & ~0x7f) | (bytes[0] & 0x7f)); }
    /**
     * Replaces the low three bits of byte 0 with the value's low three bits and keeps the upper
     * five bits as they were.
     */
    public void setResponse(byte value) { bytes[0] = (byte)((value & ~0xfffffff8) | (bytes[0] & 0xfffffff8)); }
    public void setTimeout(int value) { writeUint16(2, value); }
    public void setTotalDataMessages(byte value) { bytes[1] = value; }

    public final void writeUint16(int offset, int value) {
        bytes[offset] = (byte)value;
        bytes[offset + 1] = (byte)(value >> 8);
    }

    @Override
    public String toString() {
        return String.format(
                Locale.getDefault(),
                "[gps ephemeris request response] response: %1$d, data available: %2$d, total data msgs: %3$d, timeout: %4$d",
                getResponse(),
                getDataAvailable(),
                getTotalDataMessages(),
                getTimeout()
        );
    }
}
