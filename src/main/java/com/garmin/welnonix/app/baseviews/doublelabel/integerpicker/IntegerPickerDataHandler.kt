/*
 * Builds IntegerPickerOptions by merging the row's current value and localized strings from the
 * settings data with the minimum, maximum and granularity read from the view attributes. It also
 * sends a changed integer to the device through the GFDI data handler obtained from
 * WelnoNixInitializer. Reading options is synchronous. updateIntegerPicker is a suspend function
 * whose string reply is turned into a DeviceSettingsResponse by SettingsChangeResponse.
 */
package com.garmin.welnonix.app.baseviews.doublelabel.integerpicker

import android.content.Context
import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle
import com.garmin.realtimesettings.app.baseviews.util.SettingDataUtil
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.realtimesettings.app.datahandler.decipher.SettingsChangeResponse
import com.garmin.realtimesettings.app.datahandler.decipher.handleSettingsChangeResponse
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.util.getLocalizedStringBundle

class IntegerPickerDataHandler {
    companion object {
        private val logger = LogUtil("IntegerPickerDataHandler")

        /**
         * Fills and returns the IntegerPickerOptions object based on dataValue and viewOptions
         * If data does not exists, creates an IntegerPickerOptions object only with minimum, maximum and granularity.
         * @param dataValue MutableMap<String, Any>
         * @param viewAttrs Map<String, Any>
         * @param rowId Int
         * @return IntegerPickerOptions
         */
        fun getIntegerPickerOptions(
            dataValue: Map<String, Any?>,
            viewAttrs: Map<String, Any?>,
            rowId: Int
        ): IntegerPickerOptions {
            logger.d("getIntegerPickerOptions:")

            // -1 is the value returned when the row or its integer picker settings are absent. The
            // three bundles likewise stay LocalizedStringsBundle(null) in that case.
            var integerValue: Int = -1
            var formattedValueBundle = LocalizedStringsBundle(null)
            var measurementUnitBundle = LocalizedStringsBundle(null)
            var pickerTitleBundle = LocalizedStringsBundle(null)

            // Extract information from dataValue.
            val rowData = SettingDataUtil.getSettingDataForRow(dataValue, rowId)

            if (rowData != null) {
                // The lookup path is row, then DOUBLE_LABEL_SETTINGS, then
                // INTEGER_PICKER_SETTINGS. The safe casts turn a missing or differently typed
                // level into null instead of throwing, so the defaults above survive.
                val doubleLabelSettings = rowData[ViewKeys.DOUBLE_LABEL_SETTINGS.key] as? MutableMap<String, *>
                val integerPickerData = doubleLabelSettings?.get(ViewKeys.INTEGER_PICKER_SETTINGS.key) as? MutableMap<*, *>
                if (integerPickerData != null) {
                    // The entry is converted through its string form, so a missing key reaches
                    // Conversions.toInt as the string "null".
                    integerValue = Conversions.toInt(integerPickerData[ViewKeys.INTEGER_VALUE.key].toString())
                    val formattedStringBundleMap =
                        integerPickerData[ViewKeys.FORMATTED_VALUE.key] as? Map<String, String>
                    formattedValueBundle = getLocalizedStringBundle(formattedStringBundleMap)
                    val measurementStringBundleMap =
                        integerPickerData[ViewKeys.MEASUREMENT_UNIT.key] as? Map<String, String>
                    measurementUnitBundle = getLocalizedStringBundle(measurementStringBundleMap)
                    val pickerTitleBundleMap =
                        integerPickerData[ViewKeys.PICKER_TITLE.key] as? Map<String, String>
                    pickerTitleBundle = getLocalizedStringBundle(pickerTitleBundleMap)
                }
            }

            // Extract information from viewOptions.
            val linkOptions = viewAttrs[ViewKeys.LINK_OPTIONS.key] as? Map<*, *>
            val integerPickerOptions = linkOptions?.get(ViewKeys.INTEGER_PICKER_OPTIONS.key) as? Map<*, *>
            return IntegerPickerOptions(
                integerValue,
                formattedValueBundle,
                pickerTitleBundle,
                measurementUnitBundle,
                Conversions.toInt(integerPickerOptions?.get(ViewKeys.MINIMUM.key).toString()),
                Conversions.toInt(integerPickerOptions?.get(ViewKeys.MAXIMUM.key).toString()),
                Conversions.toInt(integerPickerOptions?.get(ViewKeys.GRANULARITY.key).toString())
            )
        }

        /**
         * This function updates integerPicker id by interacting with welnoNixGFDIDataHandler
         * @param  compositionId Int
         * @param  rowId Int
         * @param  integerPicker Int
         */
        suspend fun updateIntegerPicker(
            context: Context,
            compositionId: Int,
            rowId: Int,
            integerPicker: Int
        ): DeviceSettingsResponse {
            logger.d("updateIntegerPicker:")

            // This stays null when no GFDI data handler is available, and the null is still passed
            // on to handleSettingsChangeResponse.
            var deviceSettingsResponseString: String? = null
            val welnoNixGFDIDataHandler = WelnoNixInitializer.getWelnoNixGFDIDataHandler()

            // The composition, row and chosen integer are handed to the data handler, which
            // returns the device reply as a string.
            welnoNixGFDIDataHandler?.let {
                deviceSettingsResponseString =
                    it.setIntegerPickerSettingsDataValue(compositionId, rowId, integerPicker)
            }

            // Handles and returns the error response.
            return SettingsChangeResponse.handleSettingsChangeResponse(context, deviceSettingsResponseString)

        }
    }
}
