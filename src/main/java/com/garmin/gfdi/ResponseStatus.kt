/*
 * Status codes of a device response, with raw values 0 to 5.
 */
package com.garmin.gfdi

enum class ResponseStatus(val raw: Int) {
    ACK(0x00),
    NAK(0x01),
    UNKNOWN_OR_NOT_SUPPORTED(0x02),
    COBS_DECODER_ERROR(0x03),
    CRC_ERROR(0x04),
    LENGTH_ERROR(0x05);

    companion object {
        /**
         * Unlisted values, e.g. 0x07, fall back to NAK.
         */
        fun fromRaw(value: Int) = when (value) {
            0x00 -> ACK
            0x01 -> NAK
            0x02 -> UNKNOWN_OR_NOT_SUPPORTED
            0x03 -> COBS_DECODER_ERROR
            0x04 -> CRC_ERROR
            0x05 -> LENGTH_ERROR
            else -> NAK
        }
    }
}
