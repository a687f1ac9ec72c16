/*
 * Keeps a per-unit localized strings file on the phone up to date and loads it into
 * WelnoNixInitializer.localizedStrings. getLocalizedStringBundle is the entry point. At most once
 * per 24 hours per unit, it compares the version saved in shared preferences with the one the GSUP
 * server reports, and it downloads a new gzip body when the file is missing or the two versions
 * differ. The metadata lookup first asks the connected device for a part number, then queries the
 * server with the unit ID and that part number. Shared preferences hold two per-unit values, the
 * last check-in time and the file's version, and later calls read both back.
 */
package com.garmin.realtimesettings.networkwrapper.networking

import android.content.Context
import com.garmin.android.deviceinterface.Gdi
import com.garmin.android.framework.util.LocaleUtil
import com.garmin.gfdi.protobuf.ProtobufException
import com.garmin.realtimesettings.R
import com.garmin.welnonix.app.datahandler.RTSPhoneStorageCoordinator
import com.garmin.welnonix.app.datahandler.getStringsFileByLanguage
import com.garmin.welnonix.app.datahandler.readLocalizedStringsFileData
import com.garmin.welnonix.app.datahandler.readStringVersion
import com.garmin.welnonix.app.datahandler.WelnoNixGfdiDataHandler
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.welnonix.networkwrapper.networking.GSUPStringMetaData
import com.garmin.welnonix.networkwrapper.networking.StaticApiService
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit.gson.GsonConverterFactory
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import java.util.zip.GZIPInputStream
import java.util.zip.ZipException

object StringsHelper {
    /**
     * Built lazily, so the tagged logger exists only from first use. Being internal, other code in
     * the module can log under the same tag.
     */
    internal val logger: LogUtil by lazy { LogUtil("StringsHelper") }

    /**
     * JSON keys read from the GSUP metadata response: updates is an array whose first element
     * carries version and deliverable.downloadUrl.
     */
    private const val KEY_UPDATES = "updates"
    /**
     * Header name and value sent with the strings file download request.
     */
    private const val HEADER_KEY = "Garmin-Client-Name"
    private const val HEADER_VALUE = "health-sdk"
    private const val KEY_VERSION = "version"
    private const val KEY_DELIVERABLE = "deliverable"
    private const val KEY_DOWNLOAD_URL = "downloadUrl"

    /**
     * Downloads the body at downloadUrl on the IO dispatcher, gunzips it as it reads and writes
     * the decompressed bytes to the unit's localized strings file. A failed connect, a failed
     * response-code read or a non-200 code all return without touching the existing file. Only a
     * 200 replaces the file. Nothing is returned, so callers learn the outcome only from whether
     * the file exists afterwards, as writeStringVersion does.
     */
    private suspend fun downloadStringZip(
        context: Context,
        unitID: Long, downloadUrl: String
    ) =
        withContext(Dispatchers.IO) {
            logger.d("downloadStringZip: making server call for strings download...")
            val connection =
                FirebasePerfUrlConnection.instrument(URL(downloadUrl).openConnection()) as HttpURLConnection
            connection.setRequestProperty(HEADER_KEY, HEADER_VALUE)

            try {
                connection.connect()
            } catch (e: Exception) {
                logger.eProd("downloadStringZip: connecting to download url failed $e")
                return@withContext
            }

            // Reading responseCode sends the request and can throw IOException, so it is guarded
            // separately from connect.
            val responseCode = try {
                connection.responseCode
            } catch (e: IOException) {
                logger.eProd("downloadStringZip: reading response code failed $e")
                connection.disconnect()
                return@withContext
            }
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // The old file is deleted before writing. From here on, a failed read leaves no
                // file rather than a stale one.
                val file = getLocalizedStringFile(context, unitID)
                if (file.exists()) {
                    file.delete()
                }

                // mkdirs creates the parent folders on the first download for this unit.
                file.parentFile?.mkdirs()
                file.createNewFile()

                val out = FileOutputStream(file)
                try {
                    val buffer = ByteArray(8 * 1024)
                    var len: Int

                    logger.d("downloadStringZip: starting to read data...")
                    // The body must be gzip. A non-gzip body raises ZipException, either while the
                    // stream reads its header or on a later read, and ends in the catch below.
                    GZIPInputStream(connection.inputStream).use { zipInputStream ->
                        while (zipInputStream.read(buffer).also { len = it } != -1) {
                            out.write(buffer, 0, len)
                        }
                    }
                } catch (e: Exception) {
                    if (e is ZipException) {
                        logger.eProd("downloadStringZip: Not correct format $e")
                    } else {
                        logger.eProd("downloadStringZip: reading string file failed $e")
                    }

                    // Removing the partial file makes isTranslationFileExists report false, so the
                    // next getLocalizedStringBundle call takes the full download path.
                    file.delete()
                } finally {
                    out.close()
                }
            } else {
                logger.e("downloadStringZip: Error in downloading with response code: $responseCode")
                connection.disconnect()
            }
        }

    /**
     * Asks the device at macAddress for its startup data and returns the locale-language part
     * number, or null when the startup data is null. Throws IllegalStateException when no
     * WelnoNixGfdiDataHandler capability is found. fetchGSUPStringsMetaData catches that and
     * ProtobufException and treats both as a missing part number.
     */
    internal suspend fun fetchDevicePartNumber(macAddress: String?, consentCountry: String?): String? {
        val handler = Gdi.getInstance()
            .let { gdi ->
                gdi.getCapability(macAddress, WelnoNixGfdiDataHandler::class.java)
                    ?: throw IllegalStateException("Couldn't get handler")
            }

        return handler.getStartUpData(consentCountry)?.appLocaleLanguagePartNumber.also {
            logger.d("fetchDevicePartNumber: received part number: $it")
        }
    }

    /**
     * Resolves the latest strings version and download URL for a unit. Returns null only when no
     * part number can be obtained. In every other case it returns metadata, with version -1 and a
     * null URL when there is no connection, the request fails or the response cannot be parsed.
     * For example, when offline the result is GSUPStringMetaData(-1, null).
     */
    private suspend fun fetchGSUPStringsMetaData(
        context: Context, unitId: Long, macAddress: String, omtBaseServerURL: String, consentCountry: String
    ): GSUPStringMetaData? {
        return coroutineScope {

            // Both are set inside the withContext block below and read after it. The defaults, -1
            // and null, mean the server gave no usable answer.
            var downloadUrl: String? = null
            var version = -1F

            val partNumber = try {
                fetchDevicePartNumber(macAddress, consentCountry)
            } catch (e: IllegalStateException) {
                logger.eProd("Caught exception fetching part number", e)
                null
            } catch (e: ProtobufException) {
                logger.eProd("Caught exception fetching part number", e)
                null
            }

            if (partNumber == null) {
                logger.eProd("downloadStringsFile: Could not get part number from device")
                return@coroutineScope null
            }

            logger.d("downloadStringsFile: received string data from device for Unit Id: $unitId. " +
                    "Call GSUP to get the string meta data.")

            logger.d("callGSUP: making server call for meta data...")

            // The trailing slash is required, because Retrofit rejects a base URL whose path does
            // not end in a slash.
            val gsupBaseUrl =
                "$omtBaseServerURL/api/device-software/"

            if (NetworkValidator.isInternetConnected(context)) {
                // Lenient Gson accepts slightly malformed JSON from the server. The service is
                // rebuilt on every call.
                val gsupRequest: StaticApiService = Retrofit.Builder()
                    .baseUrl(gsupBaseUrl)
                    .addConverterFactory(
                        GsonConverterFactory.create(GsonBuilder().setLenient().create())
                    )
                    .build()
                    .create(StaticApiService::class.java)
                withContext(Dispatchers.IO) {
                    val response: JsonObject? =
                        try {
                            // execute runs the call synchronously, hence the IO dispatcher. body
                            // is null for a non-successful HTTP response, and the code below
                            // treats that the same as a failed call.
                            gsupRequest.fetchStringUpdateVersion(unitId, partNumber).execute().body()
                        } catch (e: IOException) {
                            logger.eProd("fetchGSUPStringsMetaData: error getting string update " +
                                    "version from: $gsupBaseUrl, exception: $e")
                            null
                        }

                    response?.let {
                        logger.d("fetchGSUPStringsMetaData: response received from GSUP $response")

                        val updates: JsonArray = response.get(KEY_UPDATES).asJsonArray

                        // Only the first update is used. An empty array leaves the defaults in
                        // place.
                        if (updates.size() > 0) {
                            updates.firstOrNull()?.asJsonObject?.let { firstUpdate ->
                                try {
                                    // If the URL parses but the version does not, downloadUrl
                                    // stays set, version stays -1 and no check-in time is written.
                                    downloadUrl = firstUpdate.get(KEY_DELIVERABLE).asJsonObject
                                        .get(KEY_DOWNLOAD_URL).asString
                                    version = firstUpdate.get(KEY_VERSION).asFloat
                                    // The check-in time is recorded only after both fields parse.
                                    // A failed lookup therefore lets the next call check again
                                    // instead of waiting 24 hours.
                                    writeGSUPCheckInTime(context, unitId)
                                } catch (e: IllegalStateException) {
                                    logger.eProd("Unable to parse GSUP response $e")
                                } catch (e: ClassCastException) {
                                    logger.eProd("Unable to cast GSUP response $e")
                                }
                            }
                        }
                    }
                }
            } else {
                logger.eProd(
                    "fetchGSUPStringsMetaData: No internet. So cannot get GSUP data. Either use local storage or device fall back text."
                )
            }

            logger.d("fetchGSUPStringsMetaData: Call GSUP - response \n download url: $downloadUrl \n version: $version")
            GSUPStringMetaData(version, downloadUrl)
        }
    }

    /**
     * Resolves the strings file from the unit ID and the current locale, so a change of phone
     * language points at a different file. Every read, write and existence check in this object
     * goes through here.
     */
    internal suspend fun getLocalizedStringFile(
        context: Context,
        unitID: Long
    ): File =
        RTSPhoneStorageCoordinator.getStringsFileByLanguage(
            context, unitID, LocaleUtil.getCurrentLocale(context)
        )

    /**
     * Returns the version saved by writeStringVersion. Returns -1 when the file is absent or no
     * version was saved, and that -1 sends getLocalizedStringBundle down the full download path.
     */
    private suspend fun getStringsVersion(context: Context, unitID: Long): Float {
        return if (isTranslationFileExists(context, unitID)) {
            logger.d("getStringsVersion: from internal storage.")
            val rtsSharedPref =
                context.getSharedPreferences(
                    context.getString(R.string.key_rts_shared_preference_context),
                    Context.MODE_PRIVATE
                )
            rtsSharedPref.getFloat(context.getString(R.string.key_string_translation_version,
                unitID.toString()), -1f)
        } else {
            logger.d("getStringsVersion: file not found. So returning -1")
            -1f
        }
    }

    /**
     * Returns true when more than 86,400,000 ms have passed since writeGSUPCheckInTime last ran
     * for this unit. With no saved time, the default -1 makes the difference exceed the limit, so
     * the first check passes. A check made one hour ago gives 3,600,000, which is under the limit,
     * so the result is false.
     */
    private fun isTimeLimitCrossForNextGSUPCheck(context: Context, unitID: Long): Boolean {
        logger.d("getStringsVersion: from internal storage.")
        val rtsSharedPref =
            context.getSharedPreferences(
                context.getString(R.string.key_rts_shared_preference_context),
                Context.MODE_PRIVATE
            )
        // more than 24 hours since the last GSUP check
        return (rtsSharedPref.getLong(
            context.getString(R.string.key_string_translation_last_checked_in,
                unitID.toString()), -1)).let { System.currentTimeMillis() - it > 86400000L }
            .also { logger.d("isTimeLimitCrossForNextGSUPCheck: $it") }
    }

    private suspend fun isTranslationFileExists(context: Context, unitID: Long) =
        getLocalizedStringFile(context, unitID).exists()

    /**
     * Loads the file into WelnoNixInitializer.localizedStrings, replacing any earlier map. A
     * missing file, including one removed between the exists check and the read, leaves an empty
     * HashMap, so the map is reassigned on both paths.
     */
    private suspend fun readStringFileFromInternalStorage(context: Context, unitID: Long) {
        val file = getLocalizedStringFile(context, unitID)
        if (!file.exists()) {
            WelnoNixInitializer.localizedStrings = HashMap()
            logger.e("String file not found. So will use device fall back text.")
        } else {
            logger.d("readStringFileFromInternalStorage: Found string file and started reading")
            try {
                WelnoNixInitializer.localizedStrings =
                    RTSPhoneStorageCoordinator.readLocalizedStringsFileData(file)
                logger.d("readStringFileFromInternalStorage: All set to use Strings in RTS library now.")
            } catch (e: FileNotFoundException) {
                WelnoNixInitializer.localizedStrings = HashMap()
                logger.e("readStringFileFromInternalStorage: Meanwhile string file is deleted by some process. Will rely on device fallback.o")
            }
        }
    }

    /**
     * Stores the current time under the per-unit key that isTimeLimitCrossForNextGSUPCheck
     * compares against.
     */
    internal fun writeGSUPCheckInTime(context: Context, unitID: Long) {
        logger.d("writeGSUPCheckInTime: writing current time to shared preference.")
        val rtsSharedPref =
            context.getSharedPreferences(
                context.getString(R.string.key_rts_shared_preference_context),
                Context.MODE_PRIVATE
            )
        rtsSharedPref.edit().putLong(
            context.getString(R.string.key_string_translation_last_checked_in,
                unitID.toString()), System.currentTimeMillis()
        ).apply()
    }

    /**
     * Reads the version from the downloaded file itself, not from the server metadata, and stores
     * it under the per-unit key that getStringsVersion reads. If the download left no file,
     * nothing is written and the previous value stays.
     */
    private suspend fun writeStringVersion(context: Context, unitID: Long) {
        val file = getLocalizedStringFile(context, unitID)
        if (!file.exists()) return

        logger.d("writeStringVersion: Exists. Reading the file for version.")
        try {
            RTSPhoneStorageCoordinator.readStringVersion(file).also {
                logger.d("writeStringVersion: String Version $it")
                val rtsSharedPref =
                    context.getSharedPreferences(
                        context.getString(R.string.key_rts_shared_preference_context),
                        Context.MODE_PRIVATE
                    )
                rtsSharedPref.edit().putFloat(
                    context.getString(R.string.key_string_translation_version,
                        unitID.toString()), it
                ).apply()
            }
        } catch (e: FileNotFoundException) {
            logger.eProd("writeStringVersion: String file not found or deleted.")
        }
    }

    /**
     * Brings the unit's strings file up to date where possible and then loads it. There are three
     * cases. With no saved version or no file, it starts a full download. When the last check is
     * more than 24 hours old, it asks the server and downloads only if the server's version
     * differs from the saved one. Otherwise it only reads the local file.
     */
    suspend fun getLocalizedStringBundle(
        context: Context,
        unitID: Long,
        macAddress: String,
        omtBaseServerURL: String,
        consentCountry: String
    ) {
        logger.d("getLocalizedStringBundle: Working on Language: **** " +
                "${LocaleUtil.getLocaleString(LocaleUtil.getCurrentLocale(context))} ****")

        logger.d(
            "isTranslationFileExists: ${isTranslationFileExists(context, unitID)}"
        )

        // initiate new string download if
        // 1. There is no local file exists
        // 2. gsup has a different version than the one on local file

        val currentStringVersion = getStringsVersion(context, unitID)
        logger.d("getLocalizedStringBundle: Current Strings Version $currentStringVersion")
        // For example, a file that is present while the saved version is still -1 also triggers a
        // fresh download.
        if (currentStringVersion < 0 || !isTranslationFileExists(context, unitID)) {
            logger.d("getLocalizedStringBundle: Wanted string Version but not found. So start a new download request with device.")
            initiateDownloadRequest(context, unitID, macAddress, omtBaseServerURL, consentCountry)
        } else
            if (isTimeLimitCrossForNextGSUPCheck(context, unitID)) {
                // The elvis branch runs when the metadata is null, which happens only when no part
                // number was found.
                fetchGSUPStringsMetaData(context, unitID, macAddress, omtBaseServerURL, consentCountry)?.let {gsupStringMeta ->
                    if (gsupStringMeta.version == null) {
                        logger.e("Unable to get GSUP meta data.")
                    } else
                        if (currentStringVersion == gsupStringMeta.version) {
                            // current string version is latest, do not have to consider any call to GSUP or device for string download
                            logger.d("getLocalizedStringBundle: current local string version and gsup version are the same")
                        } else {
                            // unit version is old
                            logger.d("getLocalizedStringBundle: current local string version and gsup version are not the same")
                            // A failed lookup gives version -1. That differs from any saved
                            // version that reaches this branch, since those are all at least 0, so
                            // the flow ends here because the URL is null.
                            if (gsupStringMeta.downloadUrl == null) {
                                logger.e("Unable to get GSUP meta data.")
                            } else {
                                // downloadStringZip must finish before writeStringVersion reads
                                // the new file. Both suspend in order on this coroutine.
                                downloadStringZip(context, unitID, gsupStringMeta.downloadUrl)
                                writeStringVersion(context, unitID)
                            }
                        }
                } ?: logger.e("Unable to get GSUP meta data.")
            } else {
                logger.d("getLocalizedStringBundle: Calling GSUP in less than 24 hours, so need not check anything on GSUP. Just skip it and start reading data from internal storage.")
            }

        // Runs on every path, so even after a failed download the map is set from the existing
        // file or to an empty one.
        readStringFileFromInternalStorage(context, unitID)
    }

    /**
     * Fetches metadata and downloads the strings file without any version or time check. Both a
     * null and an empty URL are rejected. Null metadata, meaning no part number, ends the call
     * without a download, because fetchGSUPStringsMetaData has already logged the cause.
     */
    suspend fun initiateDownloadRequest(
        context: Context,
        unitID: Long,
        macAddress: String,
        omtBaseServerURL: String,
        consentCountry: String
    ) {
        logger.d("initiateDownloadRequest: Starting download process for $unitID..")
        val gsupStringMeta =
            fetchGSUPStringsMetaData(context, unitID, macAddress, omtBaseServerURL, consentCountry)

        if (gsupStringMeta != null) {
            if (gsupStringMeta.downloadUrl.isNullOrEmpty()) {
                logger.eProd("initiateDownloadRequest: unable to get download URL for strings for unit id $unitID")
                return
            }

            downloadStringZip(context, unitID, gsupStringMeta.downloadUrl)
            writeStringVersion(context, unitID)
        }
    }
}
