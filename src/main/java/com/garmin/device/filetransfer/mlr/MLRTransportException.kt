/*
 * Exception for MLR transport failures that avoids nesting another one with an identical message
 * as its cause.
 */
package com.garmin.device.filetransfer.mlr

class MLRTransportException(
    message: String,
    cause: Throwable? = null,
) : Exception(message, unwrapCause(message, cause)) {

    companion object {
        private fun unwrapCause(message: String, cause: Throwable?): Throwable? {
            // For example, wrapping MLRTransportException("x", io) in a new "x" gives cause io.
            if (cause is MLRTransportException && cause.message == message) {
                return cause.cause
            }
            return cause
        }
    }
}
