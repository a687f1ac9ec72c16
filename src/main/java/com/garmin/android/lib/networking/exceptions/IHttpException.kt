/*
 * Implemented by exceptions that may carry an HTTP status code.
 */
package com.garmin.android.lib.networking.exceptions

interface IHttpException {
    val httpCode: Int?
}
