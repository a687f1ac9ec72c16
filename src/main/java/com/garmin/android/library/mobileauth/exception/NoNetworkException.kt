package com.garmin.android.library.mobileauth.exception

/**
 * Thrown when an authentication call is attempted while no network is available.
 */
class NoNetworkException : Exception()
