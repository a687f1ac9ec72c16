/*
 * Reads the version number from a strings JSON file, falling back to -1 when the file is empty or
 * unreadable, is not valid JSON, or lacks a usable version.
 */
package com.garmin.welnonix.app.datahandler

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun RTSPhoneStorageCoordinator.readStringVersion(file: File): Float = withContext(Dispatchers.IO) {
    logger.d("readStringVersion: Started")
    var version = -1f
    try {
        val jsonString = readFileData(file)
        if (jsonString.isNotEmpty()) {
            val obj = JSONObject(jsonString)
            // Narrowing Double to Float may lose precision in the returned version.
            version = obj.optDouble("version", -1.0).toFloat()
        }
        logger.d("readStringVersion: string version in internal storage is $version")
    } catch (e: JSONException) {
        logger.eProd("readStringVersion: Exception - $e")
    }
    version
}
