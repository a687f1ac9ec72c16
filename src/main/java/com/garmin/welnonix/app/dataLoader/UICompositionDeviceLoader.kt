/*
 * Loads a UI composition as a JSONObject from one of three sources: a JSON asset bundled in the
 * app, a composition file in phone storage, or the connected device. getComposition picks the
 * source in that order, skipping phone storage when real time is forced.
 * requestCompositionFromDevice asks the device handler to fetch the composition and then reads the
 * same storage file back, so it relies on that fetch having stored the file. A missing file ends
 * in a device request, or in an empty JSONObject for bundled compositions.
 */
package com.garmin.welnonix.app.dataLoader

import android.content.Context
import com.garmin.welnonix.app.datahandler.RTSPhoneStorageCoordinator
import com.garmin.welnonix.app.datahandler.readCompositionFile
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.LogUtil
import java.io.FileNotFoundException
import java.io.IOException
import org.json.JSONObject

class UICompositionDeviceLoader {

    private val logger = LogUtil("UICompositionDeviceLoader:")

    private suspend fun requestCompositionFromDevice(
        compositionId: Int,
        depth: Int,
        context: Context,
        unitId: Long,
        macAddress: String
    ): JSONObject {
        logger.d("requestCompositionFromDevice: compositionId=[$compositionId], unitId=[$unitId]")

        // Request composition from device
        val gfdiDataHandler =
            WelnoNixInitializer.getWelnoNixGFDIDataHandler(macAddress)
        // A missing handler (null) and a false result are both treated as failure and raise
        // NullPointerException, which only the FileNotFoundException branch of getComposition
        // catches.
        if (gfdiDataHandler?.fetchDeviceCompositions(compositionId, depth) != true) {
            throw NullPointerException("Device is connected but received null composition from device.")
        }
        // The fetch result is not returned directly; the composition is read back from the storage
        // file keyed by unitId and compositionId.
        val uiCompositionString = RTSPhoneStorageCoordinator.readCompositionFile(
            context,
            unitId,
            compositionId
        )
        logger.dLong("UI Composition: $compositionId: $uiCompositionString")
        // An empty string counts as missing, just like null, and raises the same exception.
        if (uiCompositionString.isNullOrEmpty()) {
            throw NullPointerException("Device is connected but received null composition from device.")
        }

        return JSONObject(uiCompositionString)
    }

    /**
     * Return order: a bundled asset when isCompositionBakedToApp is set (empty JSONObject if its
     * text is empty), otherwise the stored file unless isForceRealTime, otherwise a device
     * request; depth is only passed through to that request.
     */
    suspend fun getComposition(
        context: Context,
        unitId: Long,
        macAddress: String,
        compositionId: Int,
        depth: Int = 0,
        isForceRealTime: Boolean,
        isCompositionBakedToApp: Boolean,
    ): JSONObject {
        logger.d("getComposition: Requesting UI composition for compositionId=[$compositionId], unitId=[$unitId]")

        // Only FileNotFoundException is caught here; a NullPointerException from the device
        // request or a JSONException from malformed text propagates to the caller.
        try {
            // Read composition fallback from apk assets
            if (isCompositionBakedToApp) {
                logger.d("getComposition: isCompositionBakedToApp")
                val assetString = readAppBakedComposition(context, compositionId)

                if (assetString.isNotEmpty()) {
                    logger.d("getComposition: composition baked in app.")
                    return JSONObject(assetString)
                } else {

                    logger.eProd("getComposition: cannot read composition from app.")
                    return JSONObject()
                }
            }

            // Read composition from local storage unless real-time is forced
            if (isForceRealTime) {
                logger.d("getComposition: isForceRealTime")
            } else {
                logger.d("getComposition: Get device composition $compositionId")
                // A null or empty stored composition falls through to the device request below.
                val uiCompositionString = RTSPhoneStorageCoordinator.readCompositionFile(
                    context,
                    unitId,
                    compositionId
                )
                logger.dLong("UI Composition: $compositionId: $uiCompositionString")
                if (!uiCompositionString.isNullOrEmpty()) {
                    return JSONObject(uiCompositionString)
                } else {
                    logger.d("Composition file for id $compositionId could not be found locally, requesting from device")
                }
            }

            // Reached when real time is forced or no usable local copy exists.
            return requestCompositionFromDevice(
                compositionId,
                depth,
                context,
                unitId,
                macAddress
            )
        } catch (e: FileNotFoundException) {
            // AssetManager.open throws FileNotFoundException for a missing asset, so a bundled
            // composition that is not packaged ends here.
            logger.dProd("composition not found in local storage, ID: $compositionId")
            try {
                // Bundled compositions never fall back to the device and yield an empty object.
                if (isCompositionBakedToApp) {
                    return JSONObject()
                }
                return requestCompositionFromDevice(
                    compositionId,
                    depth,
                    context,
                    unitId,
                    macAddress
                )
            } catch (e: NullPointerException) {
                // A failed device fetch becomes an empty JSONObject in this path only.
                logger.eProd("Received null pointer when fetch data for: $compositionId")
                return JSONObject()
            }
        }
    }

    @Throws(IOException::class)
    private fun readAppBakedComposition(context: Context, compositionId: Int): String {
        // For compositionId 42 this opens "42.json" at the root of the app assets.
        val fileName = "$compositionId.json"
        logger.d("readAppFallbackComposition $fileName")
        return context.assets.open(fileName)
            .bufferedReader().use {
                it.readText()
            }
    }

}
