@file:JvmName("LoggingInterceptorExtensionsKt")

package com.garmin.android.lib.networking.okhttp.interceptor.log

import com.garmin.android.lib.networking.okhttp.eventlistener.HttpEventListenerFactory
import com.garmin.android.lib.networking.okhttp.interceptor.LoggingInterceptor
import okhttp3.OkHttpClient

/**
 * Convenience to disable logging for provided fields.
 *
 * @param field [LogField] to disable logging.
 */
@Synchronized
fun OkHttpClient.disableLogging(field: LogField) {
    // Only interceptors registered through addInterceptor are reached here; network interceptors
    // are not touched.
    interceptors.filterIsInstance<LoggingInterceptor>().forEach {
        it.disableLogging(field)
    }
    // HTTP event logging is a flag on HttpEventListenerFactory itself, so turning it off affects
    // every client that uses that factory, not only this one.
    if (field == LogField.HTTP_EVENTS) {
        HttpEventListenerFactory.enableLogging = false
    }
}

/**
 * Convenience to enable logging for provided fields.
 *
 * @param field [LogField] to enable logging.
 */
fun OkHttpClient.enableLogging(field: LogField) {
    interceptors.filterIsInstance<LoggingInterceptor>().forEach {
        it.enableLogging(field)
    }
    if (field == LogField.HTTP_EVENTS) {
        HttpEventListenerFactory.enableLogging = true
    }
}

/**
 * Convenience to reset logging to the defined state.
 *
 * @param fields [Set] of enabled [LogField].
 */
fun OkHttpClient.resetLogging(
    fields: Set<LogField> = LoggingInterceptor.DEFAULT_LOG_FIELDS
) {
    // Each interceptor is given the whole set, so fields missing from it end up disabled.
    interceptors.filterIsInstance<LoggingInterceptor>().forEach {
        it.resetLogging(fields)
    }
    // Event logging ends up on exactly when the set contains HTTP_EVENTS; an empty set turns it
    // off.
    HttpEventListenerFactory.enableLogging = fields.contains(LogField.HTTP_EVENTS)
}
