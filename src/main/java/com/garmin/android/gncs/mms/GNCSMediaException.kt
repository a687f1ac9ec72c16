package com.garmin.android.gncs.mms

/**
 * Thrown when the image that a device's media request asks for can't be read or encoded.
 */
class GNCSMediaException(message: String) : Exception(message)
