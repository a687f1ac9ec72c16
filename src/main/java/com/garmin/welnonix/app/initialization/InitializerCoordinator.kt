package com.garmin.welnonix.app.initialization

import android.content.Context

import com.garmin.welnonix.app.datahandler.RTSPhoneStorageCoordinator
import com.garmin.welnonix.app.datahandler.getCompositionFile
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.util.isDeviceConnected

/**
 *  Handles all flows from a high level perspective.
 *  1. isDeviceSettingsHomeCompositionCached(): Checks if there is a saved SettingsHomeComposition
 *      that can be loaded initially.
 *  2. launchWelnoNix(): Launches the Initializer Activity with built in flows.
 */
class InitializerCoordinator (
    private var context: Context,
    private var deviceUnitId: Long,
    private var bleMacAddress: String
) {

    private val logger = LogUtil("InitializerCoordinator")

    /**
     * Only the file's existence for this device unit is checked; its contents are not read.
     */
    private suspend fun isDeviceSettingsHomeCompositionCached(): Boolean {
        // 36352 is the settings home composition
        return RTSPhoneStorageCoordinator.getCompositionFile(
            context,
            deviceUnitId,
            36352
        ).exists()
    }

    /**
     *  This function will launch the real time settings from any composition
     *
     *  @param compositionId Launches directly into this composition when the device is connected
     *  @param newInstance (defaults off) Not read: the initializer activity takes no cache flag
     *
     *  @see WelnoNixInitializerActivity.startInitializer
     */
    suspend fun launchWelnoNix (compositionId: Int, newInstance: Boolean = false) {
        logger.d("launchWelnoNix: Launching activity.")

        // Both checks run before branching, so the cache file lookup happens even when the device
        // is connected.
        val connected = isDeviceConnected(context, bleMacAddress)
        val isSettingsHomeCached = isDeviceSettingsHomeCompositionCached()

        // Order matters. Only a live connection honours the requested compositionId. Otherwise it
        // is ignored, and the cached settings home or the fallback composition is shown.
        when {
            connected -> {
                logger.d("launchWelnoNix: GFDI handler available, starting initializer")
                WelnoNixInitializerActivity.startInitializer(
                    context = context,
                    compositionId = compositionId
                )
                // Every branch reports true after startInitializer, so this method never sends
                // false to the tunnel.
                WelnoNixInitializer.appTunnel.onRTSLaunchState(true)
            }
            isSettingsHomeCached -> {
                logger.d("launchWelnoNix: No GFDI handler but cache is available, starting initializer")
                // cached settings home composition
                WelnoNixInitializerActivity.startInitializer(
                    context = context,
                    compositionId = 36352
                )
                WelnoNixInitializer.appTunnel.onRTSLaunchState(true)
            }
            else -> {
                logger.d("launchWelnoNix: No GFDI handler or cache but fallback composition is loaded, starting initializer")
                // fallback composition
                WelnoNixInitializerActivity.startInitializer(
                    context = context,
                    compositionId = 36356
                )
                WelnoNixInitializer.appTunnel.onRTSLaunchState(true)
            }
        }
    }
}
