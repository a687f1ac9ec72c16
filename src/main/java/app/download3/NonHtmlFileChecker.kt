/*
 * Reads up to the first 8192 bytes of a file and applies the byte-level HTML check to them; an
 * empty file gives an empty buffer and so counts as not HTML.
 */
package app.download3

import java.io.File
import java.io.FileInputStream
import java.io.IOException

internal object NonHtmlFileChecker {

    @Throws(IOException::class)
    fun isNotHtmlFile(file: File): Boolean {
        val buffer = ByteArray(minOf(8192, file.length()).toInt())
        FileInputStream(file).use { fis ->
            fis.read(buffer)
        }
        return buffer.isNotHtmlContent()
    }

}
