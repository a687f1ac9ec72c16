/*
 * Sends the chosen option index for one row of a composition to the device and turns the reply
 * into a DeviceSettingsResponse.
 */
package com.garmin.realtimesettings.app.baseviews.selectionitem

import android.content.Context
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.realtimesettings.app.datahandler.decipher.SettingsChangeResponse
import com.garmin.realtimesettings.app.datahandler.decipher.handleSettingsChangeResponse
import com.garmin.welnonix.app.initialization.WelnoNixInitializer

class SelectionItemDataHandler {
    companion object {
        suspend fun updateSelectionItem(context: Context, compositionId: Int, rowId: Int, index: Int): DeviceSettingsResponse {
            // If no GFDI data handler is available, response is null and that null is still passed
            // on to handleSettingsChangeResponse.
            val response = WelnoNixInitializer.getWelnoNixGFDIDataHandler()
                    ?.setSelectionSettingsDataValue(compositionId, rowId, index)
            return SettingsChangeResponse.handleSettingsChangeResponse(context, response)
        }
    }
}
