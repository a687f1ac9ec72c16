/*
 * Builds log tags shaped like GFDI#tag@hash, optionally followed by a bracketed detail and
 * duration, where any duration of -1 or less counts as none.
 */
package com.garmin.gfdi

import android.text.TextUtils

object LogTagFormatter {

    private var enabled = true

    fun buildTag(tag: String?, obj: Any, detail: String?): String {
        return buildTagWithDuration(tag, obj, detail, -1)
    }

    fun buildTagWithDuration(tag: String?, obj: Any, detail: String?, duration: Long): String {
        val sb = StringBuilder()
        sb.append("GFDI#")
        sb.append(tag)
        sb.append("@")
        // A negative hashCode is sign-extended before conversion, so -1 prints as
        // ffffffffffffffff.
        sb.append(java.lang.Long.toHexString(obj.hashCode().toLong()))
        // Detail "rx" with duration 12 gives " [rx/12]". Detail "rx" alone gives " [rx]". Neither
        // adds no brackets.
        if (!TextUtils.isEmpty(detail) || duration > -1) {
            var separator = ""
            if (!TextUtils.isEmpty(detail) && duration > -1) {
                separator = "/"
            }
            sb.append(" [")
            if (!TextUtils.isEmpty(detail)) {
                sb.append(detail)
            }
            sb.append(separator)
            if (duration > -1) {
                sb.append(duration)
            }
            sb.append("]")
        }
        return sb.toString()
    }

    val isEnabled: Boolean
        get() = enabled
}
