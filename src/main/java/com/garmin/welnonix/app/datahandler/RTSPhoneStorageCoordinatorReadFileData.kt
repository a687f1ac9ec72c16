/*
 * Reads a whole text file into one string on the IO dispatcher, logging start and completion, and
 * serves as the shared reader for the composition, localized-strings and version loaders.
 */
package com.garmin.welnonix.app.datahandler

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

// Returns the file's lines, each followed by "\n"; an empty string if reading fails.
suspend fun RTSPhoneStorageCoordinator.readFileData(file: File): String = withContext(Dispatchers.IO) {
    runBlocking {
        logger.d("readFileData: started")
        // Declared outside try so the finally block can close it; it stays null if opening the
        // file throws, such as FileNotFoundException, which is caught as an IOException.
        var reader: BufferedReader? = null
        var ret: String
        try {
            val fis = FileInputStream(file)
            reader = BufferedReader(InputStreamReader(fis))
            val sb = StringBuilder()
            var line: String? = reader.readLine()
            while (line != null) {
                // A newline follows every line, so contents a\nb and a\nb\n both come back as
                // a\nb\n.
                sb.append(line).append("\n")
                line = reader.readLine()
            }
            logger.d("readFileData: completed")
            ret = sb.toString()
        } catch (exception: SecurityException) {
            logger.eProd("security Exception in reading file")
            ret = ""
        } catch (exception: IOException) {
            logger.eProd("ioException in reading file")
            ret = ""
        } finally {
            reader?.close()
        }

        ret
    }
}
