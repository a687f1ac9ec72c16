package com.garmin.welnonix.app.initialization

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import ch.qos.logback.classic.Logger
import com.garmin.android.framework.util.LocaleUtil
import com.garmin.welnonix.app.dataLoader.UICompositionDeviceLoader
import com.garmin.welnonix.app.datahandler.RTSPhoneStorageCoordinator
import com.garmin.welnonix.networkwrapper.networking.ImageHelper
import com.garmin.realtimesettings.networkwrapper.networking.StringsHelper
import app.logger.LoggerFacade

/**
 * This class is responsible for performing the background downloads and initialization logic
 * for the Real Time Settings SDK. It uses the [WorkManager] API to start the specified workers that
 * will perform the actual work. Call the start function in this class to begin.
 */
class RTSInitializationWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    companion object {
        private val logger: Logger by lazy { LoggerFacade.getLogger("RTSInitializationWorker") }

        /**
         * Keys into the worker's input Data. build() writes them and doWork() reads them, so both
         * sides must use these same constants.
         */
        private const val EXTRA_DOWNLOAD_STRINGS = "EXTRA_DOWNLOAD_STRINGS"
        private const val EXTRA_DOWNLOAD_IMAGES = "EXTRA_DOWNLOAD_IMAGES"
        private const val EXTRA_FETCH_COMPOSITIONS = "EXTRA_FETCH_COMPOSITIONS"
        private const val EXTRA_MAC_ADDRESS = "EXTRA_MAC_ADDRESS"
        private const val EXTRA_UNIT_ID = "EXTRA_UNIT_ID"
        private const val EXTRA_OMT_SERVER_BASE_URL = "EXTRA_OMT_SERVER_BASE_URL"
        private const val EXTRA_GC_STATIC_SERVER_BASE_URL = "EXTRA_GC_STATIC_SERVER_BASE_URL"
        private const val EXTRA_CONSENT_COUNTRY = "EXTRA_CONSENT_COUNTRY"

        /**
         * This value only applies to [EXTRA_UNIT_ID].
         *
         * It is the default read for the unit ID when the input data holds none, and marks the
         * unit ID as missing.
         */
        private const val DEFAULT_UNIT_ID = -1L

        /**
         * Begins to perform the specified tasks for the Real time settings [OneTimeWorkRequest].
         *
         * @param context The context to start the background worker in.
         * @param oneTimeWorkRequest the [OneTimeWorkRequest] that has been built with the [RTSInitializationRequestBuilder].
         * @return the instantiated [LiveData] object that the caller can observe for status as the work
         *      goes through its initialization.
         */
        fun start(context: Context, oneTimeWorkRequest: OneTimeWorkRequest): LiveData<WorkInfo> {
            WorkManager.getInstance(context).enqueue(oneTimeWorkRequest)
            // The returned LiveData is looked up by the request's id, so it follows this exact
            // request through each state to its final one.
            return WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeWorkRequest.id)
        }
    }

    override suspend fun doWork(): Result {
        logger.debug("doWork:")
        // DEFAULT_UNIT_ID is also what Data.getLong returns when the key was stored as null, so a
        // unit ID never set in the builder ends up here as missing.
        val unitId = inputData.getLong(EXTRA_UNIT_ID, DEFAULT_UNIT_ID)
        val macAddress = inputData.getString(EXTRA_MAC_ADDRESS)
        val consentCountry = inputData.getString(EXTRA_CONSENT_COUNTRY)
        // These three values are required whichever tasks are enabled. Result.failure() ends the
        // work without retrying, and none of the tasks run.
        if (unitId == DEFAULT_UNIT_ID || macAddress.isNullOrEmpty() || consentCountry.isNullOrEmpty()) {
            logger.error("doWork: Cannot continue to download. Unit Id $unitId && macAddress $macAddress error.")
            return Result.failure()
        }
        logger.debug("doWork: Starting initialization work with unitId $unitId and macAddress $macAddress ")

        // Each task is gated by its own flag. A missing base URL is logged and skips only that
        // task, and the work still returns success.
        if (inputData.getBoolean(EXTRA_DOWNLOAD_STRINGS, false)) {
            logger.debug("doWork: Strings: Downloading strings")
            val omtServerBaseUrl = inputData.getString(EXTRA_OMT_SERVER_BASE_URL)
            if (null == omtServerBaseUrl) {
                logger.error("doWork: Strings: Did not get Base URL")
            } else {
                StringsHelper.getLocalizedStringBundle(applicationContext, unitId, macAddress, omtServerBaseUrl, consentCountry)
            }
        }

        if (inputData.getBoolean(EXTRA_DOWNLOAD_IMAGES, false)) {
            logger.debug("doWork: Icons: Downloading images")
            val gcStaticServerBaseUrl = inputData.getString(EXTRA_GC_STATIC_SERVER_BASE_URL)
            if (null == gcStaticServerBaseUrl) {
                logger.error("doWork: Icons: Did not get Base URL")
            } else {
                ImageHelper.downloadImagesZipFile(applicationContext, macAddress, gcStaticServerBaseUrl, consentCountry)
            }
        }

        if (inputData.getBoolean(EXTRA_FETCH_COMPOSITIONS, false)) {
            logger.debug("doWork: Fetching compositions")
            // Any exception from these steps is caught and logged, so a failed fetch still ends in
            // Result.success(). Steps that already ran, such as the delete, stay in effect.
            try {
                // Stored compositions for this unit are deleted before the load, so the fetch
                // replaces them rather than adding to them.
                RTSPhoneStorageCoordinator.deleteAllCompositions(applicationContext, unitId)
                UICompositionDeviceLoader().getComposition(applicationContext,
                    unitId,
                    macAddress,
                    36352,
                    -1,
                    isForceRealTime = true,
                    isCompositionBakedToApp = false)
                // Runs after the load so the consent and locale updates reach the compositions
                // just stored.
                RTSPhoneStorageCoordinator.updateConsentForCompositions(applicationContext, consentCountry)
                RTSPhoneStorageCoordinator.updateLocaleForCompositions(
                    applicationContext,
                    LocaleUtil.getLocaleString(LocaleUtil.getCurrentLocale(applicationContext))
                )
                logger.warn("doWork: Compositions: onSuccess")
            } catch (e: Exception) {
                logger.warn("doWork: Compositions: onFailure", e)
            }
        }

        logger.debug("doWork: Successful initiated all the three calls.")
        return Result.success()
    }

    /**
     * Builder class to create a [OneTimeWorkRequest] to be initialized
     * with [RTSInitializationWorker]
     */
    object RTSInitializationRequestBuilder {
        /**
         * Created once and reused for every build(). setInputData replaces the previous input on
         * each call.
         */
        private val workRequestBuilder by lazy { OneTimeWorkRequestBuilder<RTSInitializationWorker>() }
        /**
         * These fields belong to a process-wide object. build() clears the task flags, while a
         * value set once is carried into every later build() until it is overwritten.
         */
        private var shouldDownloadStrings = false
        private var shouldDownloadImages = false
        private var shouldFetchCompositions = false

        /**
         * Shared by the strings and compositions tasks, so whichever add call runs last sets these
         * values.
         */
        private var unitId: Long? = null
        private var macAddress: String? = null
        private var omtServerBaseURL: String? = null
        private var gcStaticServerBaseURL: String? = null
        private var userConsentCountry: String? = null

        /**
         * Adds strings download request to [OneTimeWorkRequest]
         *
         * @param deviceUnitId The unit ID for the desired unit
         * @param deviceMacAddress The MAC address for the desired unit
         * @param omtServerBaseURL The OMT base URL to use
         * @return this instance of RTSInitializationRequestBuilder to add more download tasks
         */
        fun addStringsDownloadTask(deviceUnitId: Long, deviceMacAddress: String, omtServerBaseURL: String): RTSInitializationRequestBuilder {
            this.unitId = deviceUnitId
            this.macAddress = deviceMacAddress
            this.shouldDownloadStrings = true
            this.omtServerBaseURL = omtServerBaseURL

            return this
        }

        /**
         * Adds image download request to [OneTimeWorkRequest]
         *
         * @param gcStaticServerBaseURL The base URL for fetching the GC images.
         * @return this instance of RTSInitializationRequestBuilder to add more download tasks
         */
        fun addImagesDownloadTask(gcStaticServerBaseURL: String): RTSInitializationRequestBuilder {
            this.gcStaticServerBaseURL = gcStaticServerBaseURL
            this.shouldDownloadImages = true
            return this
        }

        /**
         * Adds compositions fetch request to [OneTimeWorkRequest]
         *
         * @param deviceUnitId The unit ID for the desired unit
         * @param deviceMacAddress The MAC address for the desired unit
         * @param consentCountry The country which the user has agreed on the consent.
         * @return this instance of RTSInitializationRequestBuilder to add more download tasks
         */
        fun addCompositionsFetchTask(deviceUnitId: Long, deviceMacAddress: String, consentCountry: String): RTSInitializationRequestBuilder {
            this.unitId = deviceUnitId
            this.macAddress = deviceMacAddress
            this.shouldFetchCompositions = true
            this.userConsentCountry = consentCountry
            return this
        }

        /**
         * Builds the [OneTimeWorkRequest] for all the download tasks specified in the
         * attached [RTSInitializationWorker] class.
         *
         * @return the [OneTimeWorkRequest] built to be passed to the [start] method
         * and performed in the background.
         */
        fun build(): OneTimeWorkRequest {
            // Values are Any? because unset fields are stored as null. Data.Builder.put accepts
            // null, and it throws IllegalArgumentException for types Data does not support.
            val params = mutableListOf<Pair<String, Any?>>()
            params.add(EXTRA_DOWNLOAD_STRINGS to shouldDownloadStrings)
            params.add(EXTRA_DOWNLOAD_IMAGES to shouldDownloadImages)
            params.add(EXTRA_FETCH_COMPOSITIONS to shouldFetchCompositions)
            params.add(EXTRA_CONSENT_COUNTRY to userConsentCountry)
            params.add(EXTRA_UNIT_ID to unitId)
            params.add(EXTRA_MAC_ADDRESS to macAddress)

            if (shouldDownloadStrings) {
                params.add(EXTRA_OMT_SERVER_BASE_URL to omtServerBaseURL)
            }

            if (shouldDownloadImages) {
                params.add(EXTRA_GC_STATIC_SERVER_BASE_URL to gcStaticServerBaseURL)
            }

            val dataBuilder = Data.Builder()
            for (param in params) {
                dataBuilder.put(param.first, param.second)
            }

            val request = workRequestBuilder.setInputData(dataBuilder.build()).build()
            shouldDownloadStrings = false
            shouldDownloadImages = false
            shouldFetchCompositions = false
            return request
        }
    }
}
