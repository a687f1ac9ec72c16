/*
 * Reads an on/off row's state and subtext from the composition's data values, and sends a flipped
 * switch to the connected device. getSwitchOptions returns null only when the row has no setting
 * data; a row without toggle settings still yields options, with a null state. updateSwitchValue
 * sends through the device's data handler and passes its answer, null when no handler is found, to
 * the shared response handler.
 */
package com.garmin.welnonix.app.baseviews.switch_

import android.content.Context
import com.garmin.realtimesettings.app.baseviews.switch_.SwitchOptions
import com.garmin.realtimesettings.app.baseviews.util.SettingDataUtil
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.realtimesettings.app.datahandler.decipher.SettingsChangeResponse
import com.garmin.realtimesettings.app.datahandler.decipher.handleSettingsChangeResponse
import com.garmin.realtimesettings.app.util.getLocalizedStringBundle
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.initialization.WelnoNixInitializer

/**
 * The toggle-map and subtext casts do not check key or value types.
 */
@Suppress("UNCHECKED_CAST")
class SwitchDataHandler {
    companion object {
        /**
         * The row's [ViewKeys.TOGGLE_SETTINGS]: its [ViewKeys.TOGGLE_VALUE] and subtext; null when
         * the value holds no setting for the row.
         */
        fun getSwitchOptions(dataValue: Map<String, Any?>, rowId: Int): SwitchOptions? =
            SettingDataUtil.getSettingDataForRow(dataValue, rowId)?.let { settingsData ->
                val toggleSettings = settingsData[ViewKeys.TOGGLE_SETTINGS.key] as? Map<String, Any?>
                // A toggle value that is not a Boolean, such as the string "true", reads as null
                // rather than on.
                SwitchOptions(
                    toggleSettings?.get(ViewKeys.TOGGLE_VALUE.key) as? Boolean,
                    getLocalizedStringBundle(toggleSettings?.get(ViewKeys.SUBTEXT.key) as? Map<String, Any?>)
                )
            }

        /** Sends the switch's new state to the device and reads its answer. */
        suspend fun updateSwitchValue(context: Context, compositionId: Int, rowId: Int, isOn: Boolean): DeviceSettingsResponse {
            val response = WelnoNixInitializer.getWelnoNixGFDIDataHandler()
                ?.setToggleSettingsDataValue(compositionId, rowId, isOn)
            return SettingsChangeResponse.handleSettingsChangeResponse(context, response)
        }
    }
}
