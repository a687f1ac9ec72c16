/*
 * Turns a JSON strings file into a handle-to-text map: readFileData supplies the text, the
 * translations array is walked, and an empty read or a JSON error yields an empty map rather than
 * an exception.
 */
package com.garmin.welnonix.app.datahandler

import java.io.File
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun RTSPhoneStorageCoordinator.readLocalizedStringsFileData(file: File): HashMap<String, String> = withContext(
    Dispatchers.IO
) {
    logger.d("readLocalizedStringsFileData: Started")
    val json = readFileData(file)
    if (json.isNotEmpty()) {
        try {
            val localizedStrings = HashMap<String, String>()
            val jsonObject = JSONObject(json)
            // A missing or non-array translations key gives an empty map without an error.
            val jsonArray = jsonObject.optJSONArray("translations")

            if (jsonArray != null) {
                val length = jsonArray.length()
                var i = 0
                while (i < length) {
                    val stringObj = jsonArray[i] as JSONObject
                    // A missing handle or string key throws JSONException, which drops every entry
                    // collected so far.
                    val name = stringObj.getString("handle")
                    val value = stringObj.getString("string")
                    // Entries with empty handles are skipped; a repeated handle keeps the later
                    // value.
                    if (name.isNotEmpty()) {
                        localizedStrings[name] = value
                    }
                    i++
                }
            }
            logger.d("readLocalizedStringsFileData: Completed")
            localizedStrings
        } catch (jsonException: JSONException) {
            logger.eProd("readLocalizedStringsFileData: Exception - $jsonException")
            HashMap()
        }
    } else {
        logger.eProd("readLocalizedStringsFileData: Unable to get localized string.")
        HashMap()
    }
}
