/*
 * Turns nested setting maps into an IntegerInputOptions and sends a new integer value to the
 * device. getIntegerInputOptions merges two sources: the row's current value data from dataValue,
 * and the limits, title and messages from viewAttrs link options. updateIntegerInput passes the
 * composition id, row id and value to the WelnoNix data handler and wraps the reply as a
 * DeviceSettingsResponse. Because it is a suspend function, it must be called from a coroutine.
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.integerinput

import android.content.Context
import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle
import com.garmin.realtimesettings.app.baseviews.util.SettingDataUtil
import com.garmin.welnonix.app.constants.ViewKeys.*
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.realtimesettings.app.datahandler.decipher.SettingsChangeResponse
import com.garmin.realtimesettings.app.datahandler.decipher.handleSettingsChangeResponse
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.util.getLocalizedStringBundle
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.baseviews.doublelabel.integerinput.IntegerInputOptions

class IntegerInputDataHandler {

    companion object {
        private val logger = LogUtil("IntegerInputDataHandler")

        fun getIntegerInputOptions(dataValue: Map<String, Any?>, viewAttrs: Map<String, Any?>, rowId: Int): IntegerInputOptions {
            logger.d("getIntegerInputOptions:")

            // These defaults survive when the row or any nested map is missing: a selection of -1
            // and bundles built from null.
            var selectedValue = -1
            var formattedValue = LocalizedStringsBundle(null)
            var measurementUnit = LocalizedStringsBundle(null)

            SettingDataUtil.getSettingDataForRow(dataValue, rowId)?.let {
                // The path runs from the row data to DOUBLE_LABEL_SETTINGS to
                // INTEGER_INPUT_SETTINGS. The safe casts mean a missing or non-map level leaves
                // the defaults above.
                val doubleLabelDataMap = it[DOUBLE_LABEL_SETTINGS.key] as? MutableMap<String, Any>
                val integerInputDataMap = doubleLabelDataMap?.get(INTEGER_INPUT_SETTINGS.key) as? MutableMap<String, Any>
                integerInputDataMap?.apply {
                    // toString runs first, so a missing key hands the text "null" to
                    // Conversions.toInt.
                    selectedValue = Conversions.toInt(this[INTEGER_VALUE.key].toString())
                    formattedValue = getLocalizedStringBundle(this[FORMATTED_VALUE.key] as? Map<String, Any>)
                    measurementUnit = getLocalizedStringBundle(this[MEASUREMENT_UNIT.key] as? Map<String, Any>)
                }
            }

            // The limits and texts come from viewAttrs, not from the row data. A missing
            // LINK_OPTIONS or INTEGER_INPUT_OPTIONS map sends "null" strings and null bundles into
            // the calls below.
            val linkOptionsMap = viewAttrs[LINK_OPTIONS.key] as? Map<String, Any>
            val integerInputOptionsMap = linkOptionsMap?.get(INTEGER_INPUT_OPTIONS.key) as? Map<String, Any>

            // The arguments are positional: selected, formatted, unit, minimum, maximum, default,
            // title, information and error.
            return IntegerInputOptions(
                selectedValue,
                formattedValue,
                measurementUnit,
                Conversions.toInt(integerInputOptionsMap?.get(MINIMUM_VALUE.key).toString()),
                Conversions.toInt(integerInputOptionsMap?.get(MAXIMUM_VALUE.key).toString()),
                Conversions.toInt(integerInputOptionsMap?.get(DEFAULT_VALUE.key).toString()),
                getLocalizedStringBundle(integerInputOptionsMap?.get(TITLE.key) as? Map<String, Any>),
                getLocalizedStringBundle(integerInputOptionsMap?.get(INFORMATION_MESSAGE.key) as? Map<String, Any>),
                getLocalizedStringBundle(integerInputOptionsMap?.get(ERROR_MESSAGE.key) as? Map<String, Any>)
            )
        }

        suspend fun updateIntegerInput(
            context: Context,
            compositionId: Int,
            rowId: Int,
            integerInput: Int
        ): DeviceSettingsResponse {
            logger.d("updateIntegerInput:")
            // Because of the safe call, responseObj is null when no data handler is available, and
            // that null is still passed on to handleSettingsChangeResponse.
            val responseObj = WelnoNixInitializer.getWelnoNixGFDIDataHandler()
                ?.setIntegerInputSettingsDataValue(compositionId, rowId, integerInput)
            return SettingsChangeResponse.handleSettingsChangeResponse(context, responseObj)
        }
    }
}
