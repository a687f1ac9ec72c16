/*
 * Reads a height row's value and unit from the composition's data values, and sends a changed
 * height to the connected device. getHeightPickerOptions goes two maps deep, from the row's
 * double-label settings into its height-picker settings, and falls back to a height of -1 with an
 * empty unit when either level is missing. updateHeightPickerValue sends through the device's data
 * handler and hands whatever comes back, null included, to the shared settings-change response
 * handler.
 */
package com.garmin.welnonix.app.baseviews.doublelabel.heightpicker

import android.content.Context
import com.garmin.realtimesettings.app.baseviews.doublelabel.heightpicker.HeightPickerOptions
import com.garmin.realtimesettings.app.baseviews.doublelabel.heightpicker.HeightValue
import com.garmin.realtimesettings.app.baseviews.util.SettingDataUtil
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.realtimesettings.app.datahandler.decipher.SettingsChangeResponse
import com.garmin.realtimesettings.app.datahandler.decipher.handleSettingsChangeResponse
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.initialization.WelnoNixInitializer

/** A height row: its value and unit from the row's double-label height settings; a change goes to the device. */
internal class HeightPickerDataHandler {

    companion object {
        private val logger = LogUtil("HeightPickerDataHandler")

        fun getHeightPickerOptions(dataValue: Map<String, Any?>, rowId: Int): HeightPickerOptions {
            logger.d("getHeightPickerOptions:")
            // Each safe cast gives null for a missing key or a value of another type, so a single
            // elvis covers both levels and also a row with no setting data.
            val heightData = (SettingDataUtil.getSettingDataForRow(dataValue, rowId)
                ?.get(ViewKeys.DOUBLE_LABEL_SETTINGS.key) as? Map<*, *>)
                ?.get(ViewKeys.HEIGHT_PICKER_SETTINGS.key) as? Map<*, *>
                ?: return HeightPickerOptions(-1, "")
            // The height goes through toString first, so a missing key reaches Conversions.toInt
            // as the text "null"; a missing unit becomes "".
            return HeightPickerOptions(
                Conversions.toInt(heightData[ViewKeys.HEIGHT_VALUE.key].toString()),
                heightData[ViewKeys.MEASUREMENT_UNIT.key]?.toString().orEmpty()
            )
        }

        /** Sends [heightValue]; a null value sends nothing and reads as no answer. */
        suspend fun updateHeightPickerValue(
            context: Context,
            compositionId: Int,
            rowId: Int,
            heightValue: HeightValue?
        ): DeviceSettingsResponse {
            logger.d("updateHeightPickerValue:")
            // This is null when heightValue is null or when no data handler is found for the
            // device, and handleSettingsChangeResponse then gets null.
            val response = heightValue?.let {
                WelnoNixInitializer.getWelnoNixGFDIDataHandler()?.setHeightPickerSettingsDataValue(compositionId, rowId, it)
            }
            return SettingsChangeResponse.handleSettingsChangeResponse(context, response)
        }
    }
}
