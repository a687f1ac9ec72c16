/*
 * Holds a value for one base URL; resolve returns it only on an exact match, else null.
 */
package com.garmin.network

class BaseUrlValue(
    val baseUrl: String,
    val value: Any?
) {
    fun resolve(baseUrl: String): Any? {
        return if (baseUrl == this.baseUrl)
            value
        else
            null
    }
}
