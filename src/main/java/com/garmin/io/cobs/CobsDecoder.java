package com.garmin.io.cobs;

/**
 * Decodes COBS frames. Example: encoded 03 11 22 02 33 decodes to 11 22 00 33, and 01 01 decodes
 * to a single 00.
 */
public class CobsDecoder {

    /**
     * Reused across decode calls and grown when it is shorter than the input, so calls on one
     * instance share it; decode copies the result out.
     */
    public byte[] buffer = new byte[1024];

    public enum ReadState {

        /** Expecting the next byte to be a code, which denotes how to interpret surrounding
         * data in COBS protocol. */
        EXPECTING_CODE,

        /** Treat next byte as data. */
        EXPECTING_DATA,
    }

    /**
     * Decodes COBS encoded data given an offset
     * @param data Holds the encoded payload with its contents starting at offset
     * @param offset Read input after this point
     * @param length The number of bytes to read
     * @return The decoded data
     * @throws CobsDecodeException There was a problem decoding the next frame
     * @throws IndexOutOfBoundsException Given offset and length parameters were out of range
     */
    public byte[] decode(byte[] data, int offset, int length) throws CobsDecodeException {
        byte[] decoded;

        if (data == null) {
            throw new IllegalArgumentException("buffer is null");
        }

        if (offset < 0 || length < 0) {
            throw new IndexOutOfBoundsException("offset and length must be positive");
        }

        if (offset + length > data.length) {
            throw new IndexOutOfBoundsException("offset + length is greater than buffer.length");
        }

        // An empty array only passes the checks above with offset and length both 0, so it yields
        // empty output without decoding.
        if (data.length == 0) {
            decoded = new byte[0];
        }
        else {
            // Each code byte adds at most one zero and each data byte one byte, so the output
            // never exceeds length.
            if (buffer.length < length) {
                buffer = new byte[length];
            }

            byte[] decodeBuffer = buffer;
            int decodeLength = decodeInto(data, offset, offset + length, decodeBuffer);

            decoded = new byte[decodeLength];
            System.arraycopy(decodeBuffer, 0, decoded, 0, decodeLength);
        }

        return decoded;
    }

    /**
     * Decodes the bytes of encoded from index up to end into decodeBuffer.
     * @return The number of decoded bytes written to decodeBuffer
     */
    public final int decodeInto(byte[] encoded, int index, int end, byte[] decodeBuffer) throws CobsDecodeException {
        int remainingInBlock = 0;
        int decodeLength = 0;
        int code = 0;
        ReadState state = ReadState.EXPECTING_CODE;

        while (index < end) {
            switch (state) {
                case EXPECTING_CODE:
                    // Masking keeps code in 0..255; without it, bytes 0x80 and above would be
                    // negative.
                    code = encoded[index++] & 0xFF;

                    if (code == 1) {
                        // A trailing 01 adds nothing because the frame's final zero is implicit.
                        if (index < end) {
                            if (decodeLength < decodeBuffer.length) {
                                decodeBuffer[decodeLength++] = 0;
                            }
                            else {
                                throw new CobsDecodeException(CobsDecodeFailure.DECODE_BUFFER_OVERRUN);
                            }
                        }

                        remainingInBlock = -1;
                        state = ReadState.EXPECTING_CODE;
                    }
                    else {
                        remainingInBlock = code - 1;
                        state = ReadState.EXPECTING_DATA;
                    }

                    break;

                case EXPECTING_DATA:
                    for (int i = 0; i < remainingInBlock; i++) {
                        if (index < end) {
                            byte next = encoded[index++];

                            if (decodeLength < decodeBuffer.length) {
                                decodeBuffer[decodeLength++] = next;
                            }
                            else {
                                throw new CobsDecodeException(CobsDecodeFailure.DECODE_BUFFER_OVERRUN);
                            }
                        }
                        else {
                            // Input ended inside a block, for example 03 11.
                            throw new CobsDecodeException(CobsDecodeFailure.ENCODE_BUFFER_OVERRUN);
                        }
                    }

                    remainingInBlock = -1;
                    state = ReadState.EXPECTING_CODE;

                    // A block that ends the input gets no zero. A 0xFF block never gets one,
                    // because its 254 data bytes continue without a zero.
                    if (index < end) {
                        if (code < 0xFF) {
                            if (decodeLength <= decodeBuffer.length) {
                                if (decodeLength != decodeBuffer.length) {
                                    decodeBuffer[decodeLength++] = 0;
                                }
                            }
                            else {
                                throw new CobsDecodeException(CobsDecodeFailure.DECODE_BUFFER_OVERRUN);
                            }
                        }
                    }

                    break;

                default:
                    throw new CobsDecodeException(CobsDecodeFailure.UNKNOWN_STATE);
            }
        }

        // Input ended right after a code that announced data, for example a lone 03.
        if (state == ReadState.EXPECTING_DATA) {
            throw new CobsDecodeException(CobsDecodeFailure.UNEXPECTED_END_OF_FRAME);
        }

        return decodeLength;
    }
}
