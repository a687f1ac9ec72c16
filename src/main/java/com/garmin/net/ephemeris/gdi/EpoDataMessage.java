/*
 * Builds one EPO data message in a buffer sized to the maximum message size. A 14-byte header
 * holds, little-endian, the GPS hours (bytes 0-7), the segment size (8-9), the CRC (10-11) and the
 * data offset (12-13), followed by the payload. A sender sets the header fields, then fills the
 * payload with readPayload or setPayload, which also fix length; toBytes copies out only the first
 * length bytes.
 */
package com.garmin.net.ephemeris.gdi;

import com.garmin.gfdi.util.Crc16;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class EpoDataMessage {

    static final int HEADER_LENGTH = 14;

    public final byte[] buffer;
    /**
     * Count of valid bytes in buffer, header included; it equals the full buffer size until a
     * payload is read or set.
     */
    public int length;

    /**
     * Constructor
     *
     * @param maxMessageSize The maximum size for messages
     */
    public EpoDataMessage(int maxMessageSize) {
        buffer = new byte[maxMessageSize];
        length = maxMessageSize;
    }

    /**
     * Little-endian: the bytes 0x34, 0x12 give 0x1234, and the masking keeps the result within 0
     * to 65535.
     */
    public static int readUint16(byte[] buffer, int offset) {
        return (buffer[offset] & 0xff) | (0xff00 & (buffer[offset + 1] << 8));
    }

    public int readUint16(int offset) {
        return readUint16(this.buffer, offset);
    }

    public byte[] getPayload() {
        int payloadLen = length - HEADER_LENGTH;
        byte[] payload = new byte[payloadLen];
        System.arraycopy(buffer, HEADER_LENGTH, payload, 0, payloadLen);

        return payload;
    }

    public int getCrc() {
        return readUint16(10);
    }

    public int getOffset() {
        return readUint16(12);
    }

    public long getGpsHours() {
        return readLong(0);
    }

    public int getSegmentSize() {
        return readUint16(8);
    }

    /**
     * Each byte is masked after shifting, so sign extension of a negative byte cannot set higher
     * bits; byte 0 is the least significant.
     */
    public long readLong(int pos) {
        long value = 0;
        value |= buffer[pos++] & 0xFF;
        value |= buffer[pos++] << 8 & 0xFF00;
        value |= buffer[pos++] << 16 & 0xFF0000;
        value |= buffer[pos++] << 24 & 0xFF000000L;
        value |= (long)buffer[pos++] << 32 & 0xFF00000000L;
        value |= (long)buffer[pos++] << 40 & 0xFF0000000000L;
        value |= (long)buffer[pos++] << 48 & 0xFF000000000000L;
        value |= (long)buffer[pos++] << 56 & 0xFF00000000000000L;
        return value;
    }

    /**
     * Construct payload buffer for the next message to be sent.
     *
     * @param inputStream EPO file input stream
     * @param offset Offset from which to start reading.
     * @param crc    CRC of the previously read data.
     * @param maxLen Maximum length which can be written to the payload.
     * @return Number of bytes written to the payload.
     * @throws IOException If a I/O error occured while reading the EPO file.
     */
    public int readPayload(InputStream inputStream, int offset, int crc, int maxLen) throws IOException {
        // Skip may move fewer bytes than asked, or none. When it moves none, one byte is read to
        // make progress, and end of stream stops the skipping, leaving the read below to report
        // it.
        while (offset > 0) {
            long skipped = inputStream.skip(offset);
            if (skipped <= 0) {
                if (inputStream.read() == -1) {
                    break;
                }
                skipped = 1;
            }
            offset -= skipped;
        }
        // A single read may return fewer bytes than requested. The payload room is maxLen minus
        // the header, so maxLen must not exceed the buffer size or the read goes out of bounds.
        int readLen = inputStream.read(buffer, HEADER_LENGTH, maxLen - HEADER_LENGTH);
        if (readLen == -1) {
            throw new IOException("Encountered end of stream while trying to read data");
        }
        else {
            System.out.println("bytesRead=" + readLen);
        }
        length = readLen + HEADER_LENGTH;

        // The CRC passed in is updated with only the new payload bytes and written to the header,
        // so consecutive blocks can carry the value forward from one call to the next.
        crc = Crc16.update(buffer, HEADER_LENGTH, readLen, (short)crc);
        setCrc(crc);
        return readLen;
    }

    public void setPayload(byte[] payload) {
        int payloadLen = payload.length;
        System.arraycopy(payload, 0, buffer, HEADER_LENGTH, payloadLen);
        length = payloadLen + HEADER_LENGTH;
    }

    public void setCrc(int value) {
        writeUint16(10, value);
    }

    public void setOffset(int value) {
        writeUint16(12, value);
    }

    public void writeLong(int pos, long value) {
        buffer[pos++] = (byte)value;
        buffer[pos++] = (byte)(value >> 8 & 0xFF);
        buffer[pos++] = (byte)(value >> 16 & 0xFF);
        buffer[pos++] = (byte)(value >> 24 & 0xFF);
        buffer[pos++] = (byte)(value >> 32 & 0xFF);
        buffer[pos++] = (byte)(value >> 40 & 0xFF);
        buffer[pos++] = (byte)(value >> 48 & 0xFF);
        buffer[pos++] = (byte)(value >> 56 & 0xFF);
    }

    public void setGpsHours(long value) {
        writeLong(0, value);
    }

    public void setSegmentSize(int value) {
        writeUint16(8, value);
    }

    /**
     * Stores the low byte first and drops bits above 16, so 0x1FFFF is stored as 0xFFFF.
     */
    public void writeUint16(int offset, int value) {
        buffer[offset++] = (byte)value;
        buffer[offset++] = (byte)(value >> 8);
    }

    /**
     * Returns a copy, so later writes to buffer do not change bytes already handed off.
     */
    public byte[] toBytes() {
        byte[] outputBuffer = new byte[length];
        System.arraycopy(buffer, 0, outputBuffer, 0, length);
        return outputBuffer;
    }

    /**
     * Shows the payload as space-separated two-digit hex bytes inside brackets.
     */
    public String toString() {
        byte[] payload = getPayload();
        StringBuilder sb = new StringBuilder( "[" );
        for ( int i = 0; i < payload.length; i++ ) {
            sb.append( " " ).append( String.format( "%02X", payload[i] ) );
        }

        return String.format( Locale.ENGLISH,
                                    "[gps ephemeris epo data] msg id: %1$d, length: %2$d, gps hours: %3$d, segment size: %4$d, data crc: 0x%5$04x, data offset: %6$d, data: %7$s",
                                    5029,
                                    length,
                                    getGpsHours(),
                                    getSegmentSize(),
                                    getCrc(),
                                    getOffset(),
                                    sb.append(" ]").toString()
                                  );
    }
}
