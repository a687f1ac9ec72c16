package com.garmin.android.lib.networking.exceptions

import java.io.IOException

/**
 * Thrown when a network call is attempted while no network is available.
 */
class NoNetworkException : IOException()
