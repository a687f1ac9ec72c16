/*
 * Reads a time-of-day row from the composition's data values and sends a picked time to the
 * device. getTODPickerOptions goes from the row's settings through its double-label settings to
 * the TOD-picker map, and builds the picker's seconds, formatted value and title from it. When any
 * level is missing, it returns zero seconds with two bundles built from null. updateTODPicker
 * passes the seconds straight into the device's time-picker change, and the shared response
 * handler turns the answer, or its absence, into the result.
 */
package com.garmin.welnonix.app.baseviews.doublelabel.todpicker

import android.content.Context
import com.garmin.realtimesettings.app.baseviews.doublelabel.todpicker.TODPickerOptions
import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle
import com.garmin.realtimesettings.app.baseviews.util.SettingDataUtil
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.realtimesettings.app.datahandler.decipher.SettingsChangeResponse
import com.garmin.realtimesettings.app.datahandler.decipher.handleSettingsChangeResponse
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.util.getLocalizedStringBundle
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.initialization.WelnoNixInitializer

/**
 * A time-of-day row: the row's double-label TOD settings read as a time picker's (seconds, shown
 * value, title); a change is sent as the device's time value.
 */
internal class TODPickerDataHandler {

    companion object {
        private val logger = LogUtil("TODPickerDataHandler")

        /**
         * The casts to Map<String, Any?> cannot check key or value types at run time; only a value
         * that is not a map at all turns into null.
         */
        @Suppress("UNCHECKED_CAST")
        fun getTODPickerOptions(dataValue: Map<String, Any?>, rowId: Int): TODPickerOptions {
            logger.d("getTODPickerOptions:")
            val todData = (SettingDataUtil.getSettingDataForRow(dataValue, rowId)
                ?.get(ViewKeys.DOUBLE_LABEL_SETTINGS.key) as? Map<*, *>)
                ?.get(ViewKeys.TOD_PICKER_SETTINGS.key) as? Map<String, Any?>
                ?: return TODPickerOptions(0L, LocalizedStringsBundle(null), LocalizedStringsBundle(null))
            // Seconds go through toString, so an absent key reaches convertToLong as "null". A
            // formatted value or title that is not a map reaches getLocalizedStringBundle as null.
            return TODPickerOptions(
                Conversions.convertToLong(todData[ViewKeys.SECONDS.key].toString()),
                getLocalizedStringBundle(todData[ViewKeys.FORMATTED_VALUE.key] as? Map<String, Any?>),
                getLocalizedStringBundle(todData[ViewKeys.PICKER_TITLE.key] as? Map<String, Any?>)
            )
        }

        suspend fun updateTODPicker(context: Context, compositionId: Int, rowId: Int, seconds: Int): DeviceSettingsResponse {
            logger.d("updateTODPicker:")
            // With no data handler no request is sent, but the null still goes to
            // handleSettingsChangeResponse, so the caller always gets a DeviceSettingsResponse.
            val response = WelnoNixInitializer.getWelnoNixGFDIDataHandler()
                ?.setTimePickerSettingsDataValue(compositionId, rowId, seconds)
            return SettingsChangeResponse.handleSettingsChangeResponse(context, response)
        }
    }
}
