/*
 * Reads a row's edit-text settings and the view's edit-text options into an EditTextOptions value,
 * and sends a new edit-text value to the device data handler. getEditTextOptions picks an integer,
 * decimal or free-text mode and fills fields that do not apply with -1. updateEditTextValue is a
 * suspend call whose raw response string becomes a DeviceSettingsResponse.
 */
package com.garmin.welnonix.app.baseviews.edittext

import android.content.Context
import com.garmin.realtimesettings.app.baseviews.util.SettingDataUtil
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.realtimesettings.app.datahandler.decipher.SettingsChangeResponse
import com.garmin.realtimesettings.app.datahandler.decipher.handleSettingsChangeResponse
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.util.getLocalizedStringBundle

class EditTextDataHandler {

    companion object {

        fun getEditTextOptions(
            dataValue: Map<String, Any?>,
            viewAttrs: Map<String, Any?>,
            rowId: Int
        ): EditTextOptions? {
            // Returns null when the row has no setting data, or when its edit-text settings entry
            // is missing or not a map.
            return SettingDataUtil.getSettingDataForRow(dataValue, rowId)?.let { settingData ->
                val editTextSettings =
                    settingData[ViewKeys.EDIT_TEXT_SETTINGS.key] as? MutableMap<String, Any> ?: return null

                val formattedValue =
                    getLocalizedStringBundle(
                        editTextSettings[ViewKeys.FORMATTED_VALUE.key] as? Map<String, Any>
                        )

                val editTextValue =
                    getLocalizedStringBundle(
                        editTextSettings[ViewKeys.EDIT_TEXT_VALUE.key] as? Map<String, Any>
                        )

                val editTextOptions =
                    viewAttrs[ViewKeys.EDIT_TEXT_OPTIONS.key] as? Map<String, Any>
                // Calling toString on a missing entry gives the text "null", so keyboardType is
                // never a Kotlin null here.
                val keyboardType =
                    editTextOptions?.get(ViewKeys.KEYBOARD_TYPE.key).toString()

                val editTextProperties =
                    editTextOptions?.get(ViewKeys.EDIT_TEXT_PROPERTIES.key) as? Map<String, Any>

                val integerOptions =
                    editTextOptions?.get(ViewKeys.EDIT_TEXT_INTEGER_OPTIONS.key) as? Map<String, Any>

                val decimalOptions =
                    editTextOptions?.get(ViewKeys.EDIT_TEXT_DECIMAL_OPTIONS.key) as? Map<String, Any>

                // -1 marks a field that does not apply to the chosen mode: an integer row keeps
                // precision at -1, and a text row keeps all three.
                var minimum = -1.0
                var maximum = -1.0
                var precision = -1

                // Integer options win when both integer and decimal maps are present, and only
                // free text gets a code point limit. For example, integer options with minimum "0"
                // and maximum "100" set minimum and maximum from those strings, leave precision at
                // -1 and yield a length of -1.
                val maximumCodePointLength =
                    when {
                        integerOptions != null -> {
                            minimum = Conversions.toDouble(integerOptions[ViewKeys.MINIMUM.key].toString())
                            maximum = Conversions.toDouble(integerOptions[ViewKeys.MAXIMUM.key].toString())
                            -1
                        }

                        decimalOptions != null -> {
                            minimum = Conversions.toDouble(decimalOptions[ViewKeys.MINIMUM.key].toString())
                            maximum = Conversions.toDouble(decimalOptions[ViewKeys.MAXIMUM.key].toString())
                            precision = Conversions.toInt(decimalOptions[ViewKeys.PRECISION.key].toString())
                            -1
                        }

                        else -> {
                            // If the properties map or the length key is missing,
                            // Conversions.toInt receives the text "null".
                            Conversions.toInt(editTextProperties?.get(ViewKeys.EDIT_TEXT_MAXIMUM_CODE_POINT_LENGTH.key).toString())
                        }
                    }


                EditTextOptions(
                    formattedValue,
                    editTextValue,
                    maximumCodePointLength,
                    keyboardType,
                    minimum, maximum, precision
                )

            }
        }

        suspend fun updateEditTextValue(
            context: Context,
            compositionId: Int,
            rowId: Int,
            editTextValue: String
        ): DeviceSettingsResponse {
            // If no data handler is available, the call is skipped and null is passed on as the
            // response.
            val responseCache: String? =
                WelnoNixInitializer.getWelnoNixGFDIDataHandler()
                    ?.setEditTextSettingsDataValue(
                        compositionId,
                        rowId,
                        editTextValue
                    )

            return SettingsChangeResponse.handleSettingsChangeResponse(context, responseCache)
        }
    }
}
