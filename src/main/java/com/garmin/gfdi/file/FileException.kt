package com.garmin.gfdi.file

import java.util.concurrent.CancellationException

/**
 * Every constructor delegates to the three-argument one, so reason is always set. With no message
 * given, the text becomes "Operation failed: " plus the reason, for example "Operation failed:
 * TIMEOUT". The reason-only constructor builds the same text.
 */
class FileException : Exception {

    enum class Reason {
        // Indicates the device couldn't read the file index.
        FILE_INDEX_NOT_READABLE,

        // Indicates the data requested is greater than the file size on the device.
        DATA_REQUESTED_EXCEEDS_FILE_SIZE,

        // Indicates the device can't process the file download request because the target or temporary file is too large.
        NOT_ENOUGH_SPACE,

        // Indicates that the feature requested isn't supported by the device.
        NOT_SUPPORTED,

        // Indicates that the device doesn't have a slot for a file of the specified type.
        NO_SLOTS_FOR_TYPE,

        // Indicates that the device doesn't have enough space for a file of the specified type.
        NOT_ENOUGH_SPACE_FOR_FILE_TYPE,

        // Indicates that the file index doesn't exist on the device.
        FILE_INDEX_DOES_NOT_EXIST,

        // Indicates the device doesn't have a writable file with the specified file index.
        FILE_INDEX_NOT_WRITABLE,

        // Indicates the device received an invalid request or wasn't prepared for the file operation.
        INVALID_REQUEST,

        // Indicates the device isn't ready to process the file operation.
        NOT_READY,

        // Indicates the CRC of the file uploaded didn't match the host's CRC
        CRC_MISMATCH,

        // Indicates the file transfer was cancelled by the device.
        CANCELLED_BY_DEVICE,

        // Indicated the data offset received from the device didn't match the expected offset.
        OFFSET_MISMATCH,

        // Indicates the file transfer failed because the compressed data couldn't be decompressed.
        COMPRESSION_ERROR,

        // Indicates the packet counter received from the device didn't match the expected packet counter.
        UNEXPECTED_PACKET_COUNTER,

        // Indicates that the file client resource timed out waiting for a response to a message.
        TIMEOUT,

        // Indicates the file transfer was cancelled by the application.
        CANCELLED_BY_APP,

        // Indicates a transfer is in progress, and a new transfer cannot be started.
        TRANSFER_IN_PROGRESS,

        // Indicates the Host and device can't communicate because of malformed GFDI message.
        MALFORMED_GFDI_MESSAGE,

        // Indicates the error is the result of some internal error
        INTERNAL_ERROR,

        // Indicates the error is due to a connection being closed prematurely
        CONNECTION_CLOSED
    }

    /**
     * The reason the file operation failed represented by the enum
     */
    val reason: FileException.Reason

    /**
     * Creates a new instance of the class.
     *
     * @param reason the reason the file operation failed represented by the enum
     * @param message the detailed message, or null to use a default message built from the reason
     * @param cause the cause of the exception
     */
    constructor(reason: Reason, message: String?, cause: Throwable?) : super(message ?: "Operation failed: " + reason, cause) {
        // This is the only assignment of reason; the other constructors reach it through
        // this(...).
        this.reason = reason
    }

    /**
     * Creates a new instance of the class.
     *
     * @param reason the reason the file operation failed represented by the enum
     * @param message the detailed message
     */
    constructor(reason: Reason, message: String) : this(reason, message, null)

    /**
     * Creates a new instance of the class.
     *
     * @param reason the reason the file operation failed represented by the enum
     * @param cause the cause of the exception
     */
    constructor(reason: Reason, cause: Throwable) : this(reason, null, cause)

    /**
     * Creates a new instance of the class.
     *
     * @param cause the cause of the exception
     */
    constructor(cause: Throwable) : this(
        when (cause) {
            is CancellationException -> {
                // java.util.concurrent.CancellationException is also the base of coroutine
                // cancellation, so a cancelled coroutine is reported as cancelled by the app.
                Reason.CANCELLED_BY_APP
            }
            else -> {
                // Any other cause, an IOException for example, becomes INTERNAL_ERROR with the
                // default message.
                Reason.INTERNAL_ERROR
            }
        },
        null,
        cause
    )

    /**
     * Creates a new instance of the class.
     *
     * @param reason the reason the file operation failed represented by the enum
     */
    constructor(reason: Reason) : this(reason, "Operation failed: " + reason, null)
}
