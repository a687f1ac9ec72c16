package com.garmin.device.datatransfer

open class DataTransferException(
    message: String,
    cause: Throwable? = null
) : Exception(message, findUnwrappedCause(message, cause)) {

    companion object {
        /**
         * E.g. wrapping DataTransferException("transfer timed out") in another with that message
         * links to its cause instead, skipping a duplicate level.
         */
        private fun findUnwrappedCause(message: String, cause: Throwable?): Throwable? {
            // Don't nest DataTransferException with the same error to keep the stack a little cleaner
            return if (cause is DataTransferException && cause.message == message) {
                cause.cause
            } else {
                cause
            }
        }
    }
}
