/*
 * Exception that holds only a message, which is also passed to Exception.
 */
package com.garmin.android.lib.networking.exceptions

class WebViewNotAvailableException(val msg: String) : Exception(msg)
