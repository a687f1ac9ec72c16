/*
 * Builds a value by passing the base URL's string form to convert.
 */
package com.garmin.network

import okhttp3.HttpUrl

fun <Value> StringConverter<Value>.create(baseUrl: HttpUrl): Value {
    return this.convert(baseUrl.toString())
}
