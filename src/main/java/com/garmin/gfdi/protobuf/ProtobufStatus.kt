/*
 * Gives each GFDI protobuf transfer status a fixed integer code. isSuccess is true only for
 * NO_ERROR and DUPLICATE_PACKET. fromRawValue maps a code back to its status.
 */
package com.garmin.gfdi.protobuf

/**
 * Represents the status code of a GFDI protobuf transfer.
 */
internal enum class ProtobufStatus(
    val rawValue: Int
) {
    NO_ERROR(
        rawValue = 0
    ),
    UNKNOWN_REQUEST_ID(
        rawValue = 100
    ),
    DUPLICATE_PACKET(
        rawValue = 101
    ),
    MISSING_PACKET(
        rawValue = 102
    ),
    EXCEEDED_PROTOBUF_LENGTH(
        rawValue = 103
    ),
    PARSE_ERROR(
        rawValue = 200
    ),
    UNKNOWN_PROTOBUF_MESSAGE(
        rawValue = 201
    );

    /**
     * A duplicate counts as success because the assembler skips a resent packet and does not fail
     * the transfer.
     */
    val isSuccess: Boolean
        get() = when (this) {
            NO_ERROR -> {
                true
            }
            UNKNOWN_REQUEST_ID -> {
                false
            }
            DUPLICATE_PACKET -> {
                true
            }
            MISSING_PACKET -> {
                false
            }
            EXCEEDED_PROTOBUF_LENGTH -> {
                false
            }
            PARSE_ERROR -> {
                false
            }
            UNKNOWN_PROTOBUF_MESSAGE -> {
                false
            }
        }

    companion object {

        /**
         * Searches every constant for a matching code. For example, 101 gives DUPLICATE_PACKET,
         * and 150 gives null.
         */
        fun fromRawValue(
            rawValue: Int
        ): ProtobufStatus? = values().find {
            rawValue == it.rawValue
        }
    }
}
