/*
 * Lists the reasons a received frame is rejected before delivery.
 */
package com.garmin.gfdi.messages

internal enum class MessageReadFailure {
    COBS_DECODE_ERROR,
    CRC_ERROR,
    INVALID_LENGTH,
    DECRYPTION_ERROR,
}
