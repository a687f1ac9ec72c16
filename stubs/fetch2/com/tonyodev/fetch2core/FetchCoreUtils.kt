// Stand-in for fetch2core's file helper (the fetch2 download library is not served).
package com.tonyodev.fetch2core

import java.io.File
import java.security.MessageDigest

/** The lower-case hex MD5 of the file at [filePath], or null when it can't be read. */
fun getFileMd5String(filePath: String): String? = try {
    val digest = MessageDigest.getInstance("MD5")
    File(filePath).inputStream().use { input ->
        val buffer = ByteArray(8192)
        var read = input.read(buffer)
        while (read != -1) {
            digest.update(buffer, 0, read)
            read = input.read(buffer)
        }
    }
    digest.digest().joinToString("") { "%02x".format(it) }
} catch (e: Exception) {
    null
}
