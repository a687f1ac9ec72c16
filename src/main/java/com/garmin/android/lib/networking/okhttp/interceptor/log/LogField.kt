package com.garmin.android.lib.networking.okhttp.interceptor.log

/**
 * Fields to be logged.
 */
enum class LogField {

    /**
     * Logs HTTP request headers.
     */
    REQUEST,

    /**
     * Logs HTTP request headers with authorization info.
     */
    REQUEST_WITH_AUTHORIZATION,

    /**
     * Logs HTTP request body.
     */
    REQUEST_BODY,

    /**
     * Logs HTTP response headers.
     */
    RESPONSE,

    /**
     * Logs HTTP response body.
     */
    RESPONSE_BODY,

    /**
     * Logs HTTP lifecycle events.
     */
    HTTP_EVENTS,
}
