/*
 * Searches the exception, then each cause in turn, for the first non-null HTTP code or URL; a
 * cause that is not an Exception ends the search with null.
 */
@file:JvmName("IHttpExceptionKt")

package com.garmin.android.lib.networking.exceptions

fun Exception.httpCode(): Int? {
    return (this as? IHttpException)?.httpCode
        ?: (cause as? IHttpException)?.httpCode
        ?: (cause as? Exception)?.httpCode()
}

fun Exception.httpUrl(): String? {
    return (this as? IHttpUrlException)?.url
        ?: (cause as? IHttpUrlException)?.url
        ?: (cause as? Exception)?.httpUrl()
}
