/*
 * Holds a value bound to one base URL and key; lookup returns it only when both match exactly,
 * otherwise null.
 */
package com.garmin.network

class BaseUrlKeyedValue(
    val baseUrl: String,
    val key: Any?,
    val value: Any?

) {
    fun lookup(baseUrl: String, lookupKey: Any?): Any? {
        val myKey = Pair(baseUrl, lookupKey)
        val baseKey = Pair(this.baseUrl, this.key)
        if (myKey == baseKey) {
            return this.value
        }

        return null
    }
}
