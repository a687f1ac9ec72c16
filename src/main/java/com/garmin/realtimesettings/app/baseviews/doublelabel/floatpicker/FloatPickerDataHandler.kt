/*
 * Builds the float picker's display state for one row and sends a changed value to the device.
 * getFloatPickerOptions reads the current value and localized labels from the row's composition
 * data. It takes the minimum, maximum, precision and granularity from the view attributes and
 * combines them into one FloatPickerOptions. updateFloatPicker passes a new value to the GFDI data
 * handler and turns its status into a DeviceSettingsResponse. Both are stateless companion
 * functions.
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.floatpicker

import android.content.Context
import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle
import com.garmin.realtimesettings.app.baseviews.util.SettingDataUtil
import com.garmin.welnonix.app.constants.ViewKeys.*
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.realtimesettings.app.datahandler.decipher.SettingsChangeResponse
import com.garmin.realtimesettings.app.datahandler.decipher.handleSettingsChangeResponse
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.util.getLocalizedStringBundle

class FloatPickerDataHandler {

    companion object {
        private val logger = LogUtil("FloatPickerDataHandler")

        /**
         * Gets the float picker options from the composition
         *
         * @param dataValue Composition
         * @param rowId Int
         */
        fun getFloatPickerOptions(dataValue: Map<String, Any?>, viewAttrs: Map<String, Any?>, rowId: Int): FloatPickerOptions {
            logger.d("getFloatPickerOptions:")

            // These defaults, -1.0 and bundles built from null, are returned unchanged when the
            // row or its nested float picker map is absent.
            var floatValue = -1.0
            var formattedValue: LocalizedStringsBundle = LocalizedStringsBundle(null)
            var measurementUnit: LocalizedStringsBundle = LocalizedStringsBundle(null)
            var pickerTitle: LocalizedStringsBundle = LocalizedStringsBundle(null)

            val data = SettingDataUtil.getSettingDataForRow(dataValue, rowId)
            if (data != null) {
                // Get the display data
                val doubleLabelData = data[DOUBLE_LABEL_SETTINGS.key] as? MutableMap<String, Any?>
                // The display data is nested as row data, then DOUBLE_LABEL_SETTINGS, then
                // FLOAT_PICKER_SETTINGS; as? gives null for a missing or wrongly typed level,
                // which skips the block below.
                val floatPickerData = doubleLabelData?.get(FLOAT_PICKER_SETTINGS.key) as? MutableMap<String, Any?>

                floatPickerData?.let {
                    // The value is parsed from its string form, so a stored integer 2 becomes "2"
                    // and then 2.0.
                    floatValue = floatPickerData[FLOAT_VALUE.key].toString().toDouble()
                    val formattedValueNullable = floatPickerData[FORMATTED_VALUE.key] as? Map<String, Any?>
                    formattedValue = getLocalizedStringBundle(formattedValueNullable)
                    val measurementUnitNullable = floatPickerData[MEASUREMENT_UNIT.key] as? Map<String, Any?>
                    measurementUnit = getLocalizedStringBundle(measurementUnitNullable)
                    val pickerTitleNullable = floatPickerData[PICKER_TITLE.key] as? Map<String, Any?>
                    pickerTitle = getLocalizedStringBundle(pickerTitleNullable)
                }
            }

            // Get the data options
            val rtsData = viewAttrs[LINK_OPTIONS.key] as? Map<String, Any?>
            val floatPickerOptions = rtsData?.get(FLOAT_PICKER_OPTIONS.key) as? Map<String, Any?>

            // The limits come from LINK_OPTIONS and then FLOAT_PICKER_OPTIONS in viewAttrs and do
            // not depend on rowId. Each entry is turned into a string before Conversions parses
            // it, so an absent map or key reaches Conversions as the text "null".
            val minimum = Conversions.toDouble(floatPickerOptions?.get(MINIMUM.key).toString())
            val maximum = Conversions.toDouble(floatPickerOptions?.get(MAXIMUM.key).toString())
            // Unlike the other limits, precision is parsed as an Int.
            val precision = Conversions.toInt(floatPickerOptions?.get(PRECISION.key).toString())
            val granularity = Conversions.toDouble(floatPickerOptions?.get(GRANULARITY.key).toString())

            return FloatPickerOptions(
                    floatValue,
                    formattedValue,
                    pickerTitle,
                    measurementUnit,
                    minimum,
                    maximum,
                    precision,
                    granularity)
        }

        /**
         * Updates the float picker when a value is entered
         *
         * @param floatPickerValue Float - new value for the float picker
         * @param rowId Int - row for the setting changed
         * @param context  Context
         * @param compositionId Int - composition id of the page with the changed setting
         * @return The error code response for the setting change request
         */
        suspend fun updateFloatPicker(context: Context, compositionId: Int, rowId: Int, floatPickerValue: Float): DeviceSettingsResponse {
            logger.d("updateFloatPicker:")
            // If no GFDI data handler is available, the ?. call makes responseStatus null, and
            // that null is passed to handleSettingsChangeResponse.
            val responseStatus = WelnoNixInitializer.getWelnoNixGFDIDataHandler()?.setFloatPickerSettingsDataValue(compositionId, rowId, floatPickerValue)
            return SettingsChangeResponse.handleSettingsChangeResponse(context, responseStatus)
        }
    }
}
