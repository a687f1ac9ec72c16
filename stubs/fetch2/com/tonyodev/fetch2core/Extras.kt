// Stand-in for fetch2core's Extras (the fetch2 download library is not served): the key-value
// strings a request carries to its downloader.
package com.tonyodev.fetch2core

class Extras(private val data: Map<String, String>) {
    fun getString(key: String, defaultValue: String): String = data[key] ?: defaultValue
}
