package com.garmin.welnonix.app.presentationlayer

import android.content.Context
import com.garmin.welnonix.app.datahandler.RTSPhoneStorageCoordinator
import com.garmin.welnonix.app.datalayer.SettingsDataModel
import com.garmin.welnonix.app.datalayer.VersionData
import com.garmin.realtimesettings.app.presentationlayer.SettingsCoordinatorListener
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Class responsible to coordinate between Settings View (Fragment) and Settings Data Model.
 *
 * @property context Application context.
 * @property settingsCoordinatorListener RTS settingsCoordinatorListener.
 * @property settingsDataModel Model reference to get UI composition and view values.
 * @property compositionId The Id of the Composition.
 * @property isCompositionBakedInApp [Boolean] Defines if the app has inbuilt composition files or else allows app to fetch UI composition.
 */
class SettingsDeviceCoordinator(
    private val context: Context,
    private val settingsCoordinatorListener: SettingsCoordinatorListener,
    private val settingsDataModel: SettingsDataModel,
    private var compositionId: Int,
    private val isCompositionBakedInApp: Boolean
) {
    private val logger = LogUtil("SettingsDeviceCoordinator")

    /**
     * Enum class used to define composition status.
     */
    enum class CompositionStatus(var status: String) {
        // These strings are what validation compares against and what invalidateDataState
        // receives.
        VALID_COMPOSITION("validComposition"),
        INVALID_COMPOSITION("invalidComposition"),
        OUTDATED_COMPOSITION_CACHE("outdatedCompositionCache"),
        UNKNOWN("unknown")
    }

    private var requestCount = 0 // local variable to keep track of number of coordinator attempts
    private var isInvalidateNeeded = false // State of invalidate request after re-setup attempt
    private val maxAttempts = 2 // Max Number of attempts to try to reconcile composition versions
    private var isUICompositionOperationComplete = false // Controls the round trip for the composition retrieval process
    private var isUIViewValuesOperationComplete = false // Controls the round trip for the data value retrieval process
    private var isDeviceCoordinatorIdle = true

    /**
     * Consumes and invalidates all existing single instances of communication components in the application.
     */
    private fun disposeSingles() {
        settingsDataModel.cancelCompositionJob()
        settingsDataModel.disposeValueSingle()
    }

    /**
     * Main method that starts the UI composition and data value retrieval process.
     *
     * @param isGlobalChange [Boolean] Informs if the communicated change is global.
     * @param isFetchForced [Boolean] Indicates if the fetch process is forced.
     * @param isCompositionValid [Boolean] State of composition validity.
     * @param compositionIdOverride The override value to be set incase we require to fetch specific composition
     * @param isDataValueValid [Boolean] State of data value validity.
     * @param isUpdateNotificationReceived [Boolean] Indicates if an update was received from the external device.
     */
    private fun loadWelnoNixData(isGlobalChange: Boolean = false,
                                         isFetchForced: Boolean = false,
                                         isCompositionValid: Boolean = false,
                                         compositionIdOverride: Int = 0,
                                         isDataValueValid: Boolean = false,
                                         isUpdateNotificationReceived: Boolean = false) {
        logger.d("startRealTimeComposition: " +
                "isCompositionValid $isCompositionValid & isDataValueValid $isDataValueValid")
        // A global change overrides every other flag passed in.
        if (isGlobalChange) {
            // invalidate all data as we are in embedded mode and
            // user has requested for global update
            restartGlobalSettings()
        } else if (isCompositionValid && isDataValueValid) {
            if (isUpdateNotificationReceived){
                // Listening for device broadcast request update
                validateDataUpdateNotification()
            } else {
                validateData()
            }
        } else {
            // These flags must be cleared before either fetch starts. Each callback sets its own
            // flag, and whichever finishes last triggers validation.
            isUICompositionOperationComplete = false
            isUIViewValuesOperationComplete = false
            if (!isCompositionValid) {
                // Composition is stale and needs to be fetched
                settingsDataModel.fetchUICompositions(
                    context,
                    compositionId,
                    compositionIdOverride,
                    isFetchForced,
                    isCompositionBakedInApp
                ) { isCompositionFetchSuccess ->
                    logger.d("startRealTimeComposition: fetchUICompositions=$isCompositionFetchSuccess")
                    isUICompositionOperationComplete = true
                    // isUpdateNotificationReceived is passed through retries, so a retried update
                    // keeps using the notification validation path.
                    if (isUpdateNotificationReceived){
                        // Listening for device broadcast request update
                        validateDataUpdateNotification()
                    } else {
                        validateData()
                    }
                }
            } else {
                // Set even when no composition fetch was issued, so the values callback alone can
                // complete the pair.
                isUICompositionOperationComplete = true
            }

            if (!isDataValueValid) {
                // Data value is stale and needs to be fetched
                settingsDataModel.fetchViewValues(compositionId) { isViewValuesFetchSuccess ->
                    logger.d("startRealTimeComposition: fetchViewValuesCompositions=$isViewValuesFetchSuccess")
                    isUIViewValuesOperationComplete = true
                    if (isUpdateNotificationReceived) {
                        // Listening for device broadcast request update
                        validateDataUpdateNotification()
                    } else {
                        validateData()
                    }
                }
            } else {
                isUIViewValuesOperationComplete = true
            }
        }
    }

    /**
     * Completes the invalidate process.
     *
     * @param status [CompositionStatus] String with the composition status.
     */
    private fun onInvalidateComplete(status: String) {
        logger.d("onInvalidateComplete: Releasing coordinator for next instance")
        // Pending fetches are cancelled before the coordinator is marked idle, so a late callback
        // cannot act on the next request.
        disposeSingles()
        isDeviceCoordinatorIdle = true
        settingsCoordinatorListener.hideInvalidateProgressOverlay()
        settingsCoordinatorListener.invalidateDataState(status)
    }

    /**
     * Restart the settings and let RTS handle appropriately.
     */
    @OptIn(RTS::class)
    private fun restartGlobalSettings() {
        // The branch below runs on the main thread only after deleteAllCompositions has finished.
        WelnoNixInitializer.rtsCoroutineScope.launch {
            RTSPhoneStorageCoordinator.deleteAllCompositions(context,
                WelnoNixInitializer.options.rtsDeviceRecord.unitId)
            withContext(Dispatchers.Main) {

        // onSettingsNeedsRestart receives true only for IDs other than 36352 and 36356.
        when (compositionId) {
            36352 -> {
                logger.d("restartGlobalSettings: Received global request change on the settings home page.")
                settingsCoordinatorListener.onSettingsNeedsRestart(false)
            }
            36356 -> {
                // Restart if a device is connected now, else stay on the app's fallback composition
                if (WelnoNixInitializer.getWelnoNixGFDIDataHandler() != null) {
                    logger.d("restartGlobalSettings: Device is now connected from default page")
                    settingsCoordinatorListener.onSettingsNeedsRestart(false)
                } else {
                    logger.d("restartGlobalSettings: " +
                            "User is on default settings page, so do nothing on restart")
                    startPreloadedFallBackComposition()
                }
            }
            else -> {
                logger.d("restartGlobalSettings: Received global request change when inside settings.")
                settingsCoordinatorListener.onSettingsNeedsRestart(true)
            }
        }
            }
        }
    }

    /**
     * Retries to connect to the device and reset the settings.
     *
     * @param isFetchForced Boolean to flag that fetch was forced.
     * @param isCompositionValid State of composition validity.
     * @param isDataValueValid State of data value validity.
     * @param isUpdateNotificationReceived State of receiving notification.
     */
    private fun retrySettingsFromDevice(isFetchForced: Boolean = false,
                                        isCompositionValid: Boolean = false,
                                        isDataValueValid: Boolean = false,
                                        isUpdateNotificationReceived: Boolean = false) {
        requestCount++
        loadWelnoNixData(
            isFetchForced = isFetchForced,
            isCompositionValid = isCompositionValid,
            isDataValueValid = isDataValueValid,
            isUpdateNotificationReceived = isUpdateNotificationReceived
        )
    }

    /**
     * Completes an init or invalidate operation successfully with the newest composition ID.
     */
    private fun settingsLoadedSuccess() {
        logger.d("settingsLoadedSuccess: Releasing coordinator for next instance")
        isDeviceCoordinatorIdle = true
        settingsCoordinatorListener.onDataLoadedSuccess()
        settingsCoordinatorListener.hideInvalidateProgressOverlay()
    }

    /**
     * Loads the composition that is built into the app.
     */
    private fun startPreloadedFallBackComposition() {
        logger.d("startPreloadedFallBackComposition: Going to fallback")
        // The override is 0, the fetch is not forced and the baked-in flag is true. This always
        // reads the built-in composition, whatever isCompositionBakedInApp holds.
        settingsDataModel.fetchUICompositions(
            context,
            compositionId,
            0,
            false,
            true
        ) { isCompositionFetchSuccess ->
            if (isCompositionFetchSuccess) {
                settingsLoadedSuccess()
            } else {
                // The failure is logged against 36356 whatever compositionId holds.
                logger.eProd("App did not have fall-back composition with ID 36356")
                unableToLoadSettings()
            }
        }
    }

    /**
     * Completes the operation with status signaling.
     */
    private fun unableToLoadSettings() {
        logger.d("unableToLoadSettings: Releasing coordinator for next instance")
        // Same release order as onInvalidateComplete: pending work is dropped first, then the
        // coordinator is marked idle, then the listener is told.
        disposeSingles()
        isDeviceCoordinatorIdle = true
        settingsCoordinatorListener.hideInvalidateProgressOverlay()
        settingsCoordinatorListener.onDataLoadedError()
    }

    /**
     * Validates the composition retrieved by the model.
     *
     * @param compositionVersionData [VersionData] The composition version.
     * @param dataValueVersionData [VersionData] The view values composition version.
     */
    private fun validateCompositionVersions(compositionVersionData: VersionData,
                                            dataValueVersionData: VersionData): String {
        return when {
            // The global version is checked first. If both the global and composition versions
            // differ, the result is OUTDATED_COMPOSITION_CACHE, not INVALID_COMPOSITION.
            compositionVersionData.globalVersion != dataValueVersionData.globalVersion -> {
                CompositionStatus.OUTDATED_COMPOSITION_CACHE.status
            }
            compositionVersionData.compositionVersion != dataValueVersionData.compositionVersion -> {
                CompositionStatus.INVALID_COMPOSITION.status
            }
            else -> { CompositionStatus.VALID_COMPOSITION.status }
        }
    }

    /**
     * Validates parsed compositions data based on global and composition versions.
     */
    private fun validateData() {
        // Both fetch callbacks land here, so validation runs only once the second of the two has
        // finished. Missing composition version data always fails the load.
        if (isUICompositionOperationComplete && isUIViewValuesOperationComplete) {
            settingsDataModel.compositionVersionData?.let { compositionVersionData ->
                settingsDataModel.dataValueVersionData?.let { dataValueVersionData ->
                    val status = validateCompositionVersions(compositionVersionData, dataValueVersionData)
                    if (status == CompositionStatus.VALID_COMPOSITION.status) {
                        // Success: Parsed, versions ok
                        settingsLoadedSuccess()
                    } else if (status == CompositionStatus.INVALID_COMPOSITION.status) {
                        // Try a re-set up if composition is invalid
                        if (requestCount < maxAttempts) {
                            // Only the composition is refetched, with a forced fetch. The data
                            // values are kept as valid.
                            retrySettingsFromDevice(
                                isFetchForced = true,
                                isCompositionValid = false,
                                isDataValueValid = true
                            )
                        } else {
                            // Failure: All of the 2 attempts were unsuccessful, no valid composition
                            unableToLoadSettings()
                        }
                    } else if (status == CompositionStatus.OUTDATED_COMPOSITION_CACHE.status){
                        // Global version mismatch: restart the settings
                        restartGlobalSettings()
                    }
                } ?:run {
                    // Without data values only the settings home page counts as loaded
                    if (compositionId == 36352) {
                        // Without data values, only compositionId 36352 is accepted as loaded. Any
                        // other ID fails.
                        settingsLoadedSuccess()
                    } else {
                        unableToLoadSettings()
                    }
                }
            } ?: run {
                unableToLoadSettings()
            }
        }
    }

    /**
     * Validates the parsed composition retrieved by the model
     * on an operation concerning a device update request.
     */
    private fun validateDataUpdateNotification() {
        if (isUICompositionOperationComplete && isUIViewValuesOperationComplete) {
            // If either version record is missing, the result is UNKNOWN. The nesting order does
            // not change the outcome.
            settingsDataModel.dataValueVersionData?.let { dataValueVersionData ->
                settingsDataModel.compositionVersionData?.let { compositionVersionData ->
                    val status = validateCompositionVersions(compositionVersionData, dataValueVersionData)
                    if (status == CompositionStatus.VALID_COMPOSITION.status) {
                        // Success: Parsed, versions ok
                        if (isInvalidateNeeded) {
                            // Reset all values
                            onInvalidateComplete(CompositionStatus.INVALID_COMPOSITION.status)
                        } else {
                            onInvalidateComplete(status)
                        }
                    } else if (status == CompositionStatus.INVALID_COMPOSITION.status) {
                        // Once a mismatch has been seen, a later valid result is still reported as
                        // INVALID_COMPOSITION so the listener resets all values. initSettings and
                        // invalidateSettings clear this flag.
                        isInvalidateNeeded = true
                        // Unlike validateData, isDataValueValid is left false here, so both the
                        // composition and the values are fetched again.
                        if (requestCount < maxAttempts) {
                            // Go and get the settings again and retry max. 2 tries
                            retrySettingsFromDevice(
                                isFetchForced = true,
                                isCompositionValid = false,
                                isUpdateNotificationReceived = true
                            )
                        } else {
                            // Failure: All of the 2 attempts were unsuccessful
                            onInvalidateComplete(CompositionStatus.UNKNOWN.status)
                        }
                    } else if (status == CompositionStatus.OUTDATED_COMPOSITION_CACHE.status) {
                        // Composition requires invalidate process and a mandatory re-setup
                        onInvalidateComplete(status)
                    }
                } ?: run {
                    onInvalidateComplete(CompositionStatus.UNKNOWN.status)
                }
            } ?: run {
                onInvalidateComplete(CompositionStatus.UNKNOWN.status)
            }
        }
    }

    /**
     * Starts the settings UI composition process.
     * Model fetches, parses and converts Composition JSON objects into View Data for UI Activity/fragment.
     */
    fun initSettings() {
        // Only one init or invalidate runs at a time. Every terminal path sets
        // isDeviceCoordinatorIdle back to true: settingsLoadedSuccess, unableToLoadSettings and
        // onInvalidateComplete.
        if( isDeviceCoordinatorIdle ) {
            logger.d("initSettings: Received initSettings data")
            isDeviceCoordinatorIdle = false
            settingsCoordinatorListener.showInvalidateProgressOverlay()
            requestCount = 0
            isInvalidateNeeded = false
            // First we need to check if the owner app has explicitly set the flag to only read
            // and use the app's built-in composition/ cannot support UI commmands.
            // Hence, we can return the app's fallback composition as soon as this method is invoked.
            if (isCompositionBakedInApp) {
                startPreloadedFallBackComposition()
            } else {
                when (compositionId) {
                    36352 -> {
                        loadWelnoNixData()
                    }
                    36356 -> {
                        startPreloadedFallBackComposition()
                    }
                    else -> {
                        loadWelnoNixData()
                    }
                }
            }
        }
        else{
            logger.dProd("initSettings: already a request is in progress, " +
                    "device is sending a second request. So, ignoring this request")
            // A rejected request is still answered through voidRequest, so the caller gets a
            // response.
            settingsCoordinatorListener.voidRequest()
        }
    }

    /**
     * Invalidates existing view data and triggers the retrieval of
     * the newest composition and data values.
     */
    fun invalidateSettings() {
        if ( isDeviceCoordinatorIdle ) {
            logger.d("invalidateSettings: Received invalidate data")
            isDeviceCoordinatorIdle = false
            requestCount = 0
            isInvalidateNeeded = false
            // For 36356 no progress overlay is shown here. The request goes to the global-change
            // restart path instead.
            if (compositionId == 36356) {
                // Treat as a global change and restart the settings
                loadWelnoNixData(isGlobalChange = true)
            } else {
                // Triggering show and close of the invalidate feedback UI
                settingsCoordinatorListener.showInvalidateProgressOverlay()
                // The current composition is assumed valid, so only the view values are fetched
                // before the update-notification validation runs.
                loadWelnoNixData(
                    isCompositionValid = true,
                    isUpdateNotificationReceived = true
                )
            }
        } else {
            logger.dProd("invalidateSettings: already a request is in progress, " +
                    "either screen or device is sending a second request. So, ignoring this request")
            settingsCoordinatorListener.voidRequest()
        }
    }
}
