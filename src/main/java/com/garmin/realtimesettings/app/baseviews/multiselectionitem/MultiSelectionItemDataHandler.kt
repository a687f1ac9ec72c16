/*
 * Sends a multi-selection change to the device and turns the reply into a settings response. It
 * gets the shared GFDI data handler, asks it to set the option at index for the composition and
 * row, and passes the raw reply string to the change-response parser.
 */
package com.garmin.realtimesettings.app.baseviews.multiselectionitem

import android.content.Context
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.realtimesettings.app.datahandler.decipher.SettingsChangeResponse
import com.garmin.realtimesettings.app.datahandler.decipher.handleSettingsChangeResponse
import com.garmin.welnonix.app.initialization.WelnoNixInitializer

class MultiSelectionItemDataHandler {
    companion object {
        @Suppress("BlockingMethodInNonBlockingContext")
        suspend fun updateSelectionItem(
            context: Context, compositionId: Int, rowId: Int,
            index: Int
        ): DeviceSettingsResponse {
            val rtsGFDIDataHandler = WelnoNixInitializer.getWelnoNixGFDIDataHandler()
            // If no handler has been initialized, the ?. call yields null, and that null reply
            // still goes to the parser.
            val responseString =
                rtsGFDIDataHandler?.setMultiSelectionSettingsDataValue(compositionId, rowId, index)
            return SettingsChangeResponse.handleSettingsChangeResponse(context, responseString)
        }
    }
}
