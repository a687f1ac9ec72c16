package com.garmin.io.cobs;

/** Why CobsDecoder rejected a frame. */
public enum CobsDecodeFailure {
    /** The decoded data would not fit the decode buffer. */
    DECODE_BUFFER_OVERRUN,
    /** The input ended inside a block that its code announced. */
    ENCODE_BUFFER_OVERRUN,
    /** The input ended right after a code that announced data. */
    UNEXPECTED_END_OF_FRAME,
    /** The decoder reached a state it doesn't know. */
    UNKNOWN_STATE,
}
