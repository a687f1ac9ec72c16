package com.garmin.android.library.geolocationrestapi

/**
 * Class to throw if an HTTP Response code is not a successful one.
 */
class HttpResponseException(responseCode: Int, body: ByteArray?) :
    RuntimeException("response code [${responseCode}]: ${body?.let { String(it) }}")
