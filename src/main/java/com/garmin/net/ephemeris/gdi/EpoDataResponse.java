/*
 * Holds a fixed 4-byte EPO data response: byte 0 is the status, byte 1 the total data message
 * count, and bytes 2-3 a little-endian 16-bit timeout.
 */
package com.garmin.net.ephemeris.gdi;

import java.util.Locale;

/**
 * EPO data response message to be sent to the remote device.
 */
public class EpoDataResponse {

    /**
     * Constructor
     */
    public EpoDataResponse() {
    }

    public final byte[] bytes = new byte[4];

    /**
     * Returns the live array, so setters called afterwards change what the caller holds.
     */
    public byte[] getBytes() { return bytes; }
    public byte getStatus() { return bytes[0]; }
    public int getTimeout() { return readUint16(2); }
    public byte getTotalDataMessages() { return bytes[1]; }

    public final int readUint16(int offset) { return (bytes[offset] & 0xff) | (0xff00 & (bytes[offset + 1] << 8)); }

    public void setStatus(byte value) { bytes[0] = value; }
    public void setTimeout(int value) { writeUint16(2, value); }
    public void setTotalDataMessages(byte value) { bytes[1] = value; }

    /**
     * Stores the low byte first and drops bits above 16; a timeout of 300 becomes 0x2C, 0x01.
     */
    public final void writeUint16(int offset, int value) {
        bytes[offset] = (byte)value;
        bytes[offset + 1] = (byte)(value >> 8);
    }

    @Override
    public String toString() {
        return String.format(
                Locale.getDefault(),
                "[gps ephemeris epo data request response] request status: 0x%1$02x, total data msgs: %2$d, timeout: %3$d",
                getStatus(),
                getTotalDataMessages(),
                getTimeout()
        );
    }

}
