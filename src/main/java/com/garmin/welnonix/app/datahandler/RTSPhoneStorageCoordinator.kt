package com.garmin.welnonix.app.datahandler

import android.content.Context
import com.garmin.realtimesettings.app.util.LogUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The settings SDK's files on the phone, under getBaseDirectory: per unit, its composition files
 * and what the device reported at start-up. The paths and the reads live in this package's
 * extension functions.
 */
object RTSPhoneStorageCoordinator {
    val logger = LogUtil("RTSPhoneStorageCoordinator")

    /** The composition's text file, its folder created if absent. */
    internal suspend fun createCompositionTextFile(context: Context, unitId: Long, fileName: String): File =
        withContext(Dispatchers.IO) {
            val directory = getCompositionsDirectory(context, unitId)
            directory.mkdirs()
            File(directory, "$fileName.txt")
        }

    suspend fun saveTextFileToCompositionFolder(context: Context, deviceUnitId: Long, fileName: String, content: String) {
        writeTextFile(fileName, context, deviceUnitId, content)
    }

    /** Removes every stored composition of the unit; false if any could not be removed. */
    suspend fun deleteAllCompositions(context: Context, unitId: Long): Boolean = withContext(Dispatchers.IO) {
        logger.d("deleteAllCompositions: Started")
        val ret = getCompositionsDirectory(context, unitId).deleteRecursively()
        logger.d("deleteAllCompositions: Completed")
        ret
    }

    /** Keeps the communication type the unit reported at start-up in the unit's folder. */
    suspend fun setCommunicationType(context: Context, deviceUnitId: Long, communicationType: String) =
        withContext(Dispatchers.IO) {
            val directory = getDeviceDirectory(context, deviceUnitId)
            directory.mkdirs()
            File(directory, "communication_type.txt").writeText(communicationType)
        }

    /** Keeps the consent country the stored compositions were fetched under, beside them. */
    suspend fun updateConsentForCompositions(context: Context, consentCountry: String) =
        writeBaseFile(context, "compositions_consent_country.txt", consentCountry)

    /** Keeps the locale the stored compositions were fetched in, beside them. */
    suspend fun updateLocaleForCompositions(context: Context, locale: String) =
        writeBaseFile(context, "compositions_locale.txt", locale)

    private suspend fun writeBaseFile(context: Context, fileName: String, content: String) =
        withContext(Dispatchers.IO) {
            val directory = getBaseDirectory(context)
            directory.mkdirs()
            File(directory, fileName).writeText(content)
        }
}
