package com.garmin.util.io

/** Hex renderings of byte arrays for logs. */
object ByteArrayFormatter {
    /** Two upper-case hex digits a byte, separated by spaces, in brackets: `[01 A0 FF]`. */
    @JvmStatic
    fun format(bytes: ByteArray?): String =
        bytes?.joinToString(" ", "[", "]") { "%02X".format(it.toInt() and 0xFF) } ?: "null"

    /** Two upper-case hex digits a byte, with nothing between them: `01A0FF`. */
    @JvmStatic
    fun toHexString(bytes: ByteArray?): String =
        bytes?.joinToString("") { "%02X".format(it.toInt() and 0xFF) } ?: "null"
}
