/*
 * Defines an IOException subtype for protocol timeouts, with optional message and cause.
 */
package com.garmin.gfdi.core

import java.io.IOException

class ProtocolTimeoutException(
    message: String? = null,
    cause: Throwable? = null,
) : IOException(message, cause)
