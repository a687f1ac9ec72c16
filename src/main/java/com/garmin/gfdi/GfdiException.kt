/*
 * Base exception type for GFDI failures, open for subclassing.
 */
package com.garmin.gfdi

open class GfdiException(message: String, cause: Throwable? = null) : Exception(message, cause)
