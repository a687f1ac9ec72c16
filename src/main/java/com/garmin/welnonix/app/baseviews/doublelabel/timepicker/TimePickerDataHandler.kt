/*
 * Reads a time picker's current value, labels and limits out of nested setting maps, and sends a
 * chosen value to the device. getTimePickerOptions merges two sources into one TimePickerOptions:
 * the row's slot data supplies the seconds value and the localized strings, and the view
 * attributes supply minimum, maximum and granularity. updateTimePicker is a suspend call that
 * writes the value through the WelnoNix GFDI data handler. It then turns the reply into a
 * DeviceSettingsResponse.
 */
package com.garmin.welnonix.app.baseviews.doublelabel.timepicker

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

internal class TimePickerDataHandler {

    companion object {

        private val logger = LogUtil(TimePickerDataHandler::class.java.simpleName)

        @Suppress("UNCHECKED_CAST")
        fun getTimePickerOptions(dataValue: Map<String, Any?>, viewAttrs: Map<String, Any?>, rowId: Int): TimePickerOptions {
            logger.d("getTimePickerOptions:")

            // These defaults stay in place when the row, the double-label map or the time-picker
            // map is absent, giving zero seconds and bundles built from null.
            var seconds: Long = 0L
            var formattedValue: LocalizedStringsBundle = LocalizedStringsBundle(null)
            var pickerTitle: LocalizedStringsBundle = LocalizedStringsBundle(null)

            // Extract the seconds and formattedValue & pickerTitle objects from DataValue
            val slotDataMap = SettingDataUtil.getSettingDataForRow(dataValue, rowId)
            (slotDataMap?.get(ViewKeys.DOUBLE_LABEL_SETTINGS.key) as? MutableMap<String, Any?>)?.let {
                (it.get(ViewKeys.TIME_PICKER_SETTINGS.key) as? MutableMap<String, Any?>)?.let {timePickerDataMap ->
                    seconds = Conversions.convertToLong((timePickerDataMap[ViewKeys.SECONDS.key]).toString())

                    formattedValue = getLocalizedStringBundle(timePickerDataMap[ViewKeys.FORMATTED_VALUE.key] as? Map<String, Any?>)
                    pickerTitle = getLocalizedStringBundle(timePickerDataMap[ViewKeys.PICKER_TITLE.key] as? Map<String, Any?>)
                }
            }

            // Extract the Min, Max & Granularity values from ViewAttributesMap
            val timePickerMap = (viewAttrs[ViewKeys.LINK_OPTIONS.key] as? Map<String, Any?>)
                ?.get(ViewKeys.TIME_PICKER_OPTIONS.key) as? Map<String, Any?>
            // If the options map or the key is missing, the safe call yields null and toString
            // turns it into the text "null", which is what Conversions.convertToLong then
            // receives; the same holds for the next two lines.
            val minimum = Conversions.convertToLong(timePickerMap?.get(ViewKeys.MIN_TIME_SECONDS.key).toString())
            val maximum = Conversions.convertToLong(timePickerMap?.get(ViewKeys.MAX_TIME_SECONDS.key).toString())
            val granularity = Conversions.convertToLong(timePickerMap?.get(ViewKeys.GRANULARITY_SECONDS.key).toString())

            return TimePickerOptions(seconds, formattedValue, pickerTitle, minimum, maximum, granularity)
        }

        suspend fun updateTimePicker(context: Context, compositionId: Int, rowId: Int, timePickerValue: Int): DeviceSettingsResponse {
            logger.d("updateTimePicker:")
            val response = WelnoNixInitializer.getWelnoNixGFDIDataHandler()
                ?.setTimePickerSettingsDataValue(compositionId, rowId, timePickerValue)
            // When no GFDI data handler is available, the safe call leaves response null, and that
            // null is still passed on for handling.
            return SettingsChangeResponse.handleSettingsChangeResponse(context, response)
        }
    }
}
