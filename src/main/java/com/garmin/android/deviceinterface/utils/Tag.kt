package com.garmin.android.deviceinterface.utils

/**
 * Builds log tags: prefix and name, the object's identity hash in hex, then any details in
 * brackets, e.g. "GDI#ConnectionManager@1a2b [AA:BB/42]".
 */
object Tag {
    @JvmStatic
    fun create(prefix: String, name: String, obj: Any, vararg details: Any?): String {
        val sb = StringBuilder(prefix).append(name).append('@')
            .append(Integer.toHexString(System.identityHashCode(obj)))
        if (details.isNotEmpty()) {
            details.joinTo(sb, "/", " [", "]")
        }
        return sb.toString()
    }
}
