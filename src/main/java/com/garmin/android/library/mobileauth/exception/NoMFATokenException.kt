package com.garmin.android.library.mobileauth.exception

/**
 * Thrown when an MFA token is needed and none is stored.
 */
class NoMFATokenException : Exception()
