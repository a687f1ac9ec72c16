package com.garmin.gfdi.protobuf

/**
 * An error that occurred while handling GDI Smart protobuf messages.
 *
 * @param message a detail message
 * @param cause the cause for this error
 */
class ProtobufException(
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)
