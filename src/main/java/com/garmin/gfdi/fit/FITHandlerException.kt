package com.garmin.gfdi.fit

/**
 * Exception for FITHandler
 */
class FITHandlerException(message: String, cause: Throwable? = null) : Exception(message, cause)
