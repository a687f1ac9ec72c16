/*
 * Extends IHttpException with the request URL as a non-null string.
 */
package com.garmin.android.lib.networking.exceptions

interface IHttpUrlException : IHttpException {
    val url: String
}
