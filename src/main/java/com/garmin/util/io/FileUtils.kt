package com.garmin.util.io

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileUtils {
    /** Writes data to file, after what it holds when append is set; false when the write fails. */
    @JvmStatic
    fun writeFile(data: ByteArray, file: File, append: Boolean): Boolean = try {
        FileOutputStream(file, append).use { it.write(data) }
        true
    } catch (e: IOException) {
        false
    }
}
