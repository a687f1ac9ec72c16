/*
 * Exception that keeps the failed request's HTTP status code alongside its message.
 */
package com.garmin.net.weather.exception

class FailedHttpRequestException(val httpStatusCode: Int, msg: String) : Exception(msg)
