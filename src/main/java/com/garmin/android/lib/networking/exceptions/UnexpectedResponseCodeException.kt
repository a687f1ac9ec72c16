/*
 * Holds the request URL and the unexpected status code; msg becomes the exception message.
 */
package com.garmin.android.lib.networking.exceptions

class UnexpectedResponseCodeException(
    val url: String,
    val responseCode: Int,
    val msg: String
) : Exception(msg)
