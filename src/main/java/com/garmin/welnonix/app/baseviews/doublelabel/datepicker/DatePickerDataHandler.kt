/*
 * Reads date picker settings out of a row's nested settings map and sends a chosen date back to
 * the device. getDatePickerOptions walks the row data down two levels of maps and turns each date
 * map into a Date through getDate, so a missing or invalid date becomes null instead of failing
 * the whole row. updateDatePickerValue hands a Date to the GFDI data handler from
 * WelnoNixInitializer and converts its reply, falling back to an empty DeviceSettingsResponse.
 */
package com.garmin.welnonix.app.baseviews.doublelabel.datepicker

import android.content.Context
import com.garmin.realtimesettings.app.baseviews.util.SettingDataUtil
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.realtimesettings.app.datahandler.decipher.SettingsChangeResponse
import com.garmin.realtimesettings.app.datahandler.decipher.handleSettingsChangeResponse
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.util.getLocalizedStringBundle

@Suppress("UNCHECKED_CAST")
class DatePickerDataHandler {

    companion object {
        private val logger = LogUtil("TODPickerDataHandler")

        /**
         * Builds a Date from the month, day and year entries, passed to Date in that order, and
         * returns null unless all three convert to values above zero, so a zero day alone rejects
         * the whole date.
         */
        private fun getDate(dateReceived: Map<String, Any?>): Date? {
            val month = Conversions.toInt(dateReceived[ViewKeys.MONTH.key].toString())
            val day = Conversions.toInt(dateReceived[ViewKeys.DAY.key].toString())
            val year = Conversions.toInt(dateReceived[ViewKeys.YEAR.key].toString())
            return if (month > 0 && day > 0 && year > 0) {
                Date(month, day, year)
            } else {
                null
            }
        }

        fun getDatePickerOptions(dataValue: Map<String, Any?>, rowId: Int): DatePickerOptions? {
            logger.d("getDatePickerOptions:")
            val rowData = SettingDataUtil.getSettingDataForRow(dataValue, rowId)
            if (rowData != null) {
                val datePickerSettingsValue = rowData[ViewKeys.DOUBLE_LABEL_SETTINGS.key]
                        as? MutableMap<String, Any?>

                // Every level is a safe cast, so a missing key or a value of another type ends in
                // the error log below and a null result.
                val timeOfDaySettings = datePickerSettingsValue?.get(ViewKeys.DATE_PICKER_SETTINGS.key) as? MutableMap<String, Any?>
                timeOfDaySettings?.let {
                    val formattedValue = (it[ViewKeys.FORMATTED_VALUE.key] as? Map<String, Any?>)
                    val selectedDateTime =
                        (it[ViewKeys.SELECTED_DATE.key] as? Map<String, Any?>)?.let { date ->
                            getDate(date)
                        }
                    val minimumDateTime =
                        (it[ViewKeys.MINIMUM_DATE.key] as? Map<String, Any?>)?.let { date ->
                            getDate(date)
                        }
                    val maximumDateTime =
                        (it[ViewKeys.MAXIMUM_DATE.key] as? Map<String, Any?>)?.let { date ->
                            getDate(date)
                        }

                    // Dates that were absent or invalid stay null here; only the formatted text is
                    // always passed on.
                    return DatePickerOptions(
                        formattedValue = getLocalizedStringBundle(formattedValue),
                        selectedDate = selectedDateTime,
                        minimumDate = minimumDateTime,
                        maximumDate = maximumDateTime
                    )
                }
            }
            logger.e("getDatePickerOptions: Unable to get date picker values")
            return null
        }

        suspend fun updateDatePickerValue(
            context: Context,
            compositionId: Int,
            rowId: Int,
            datePickerValue: Date?
        ): DeviceSettingsResponse {
            logger.d("updateDatePickerValue:")
            datePickerValue?.let {
                val response = WelnoNixInitializer
                    .getWelnoNixGFDIDataHandler()
                    ?.setDatePickerSettingsDataValue(
                        compositionId,
                        rowId,
                        it
                    )

                // A null response, such as when no data handler is available, is still passed on;
                // only a non-null result returns early.
                SettingsChangeResponse.handleSettingsChangeResponse(
                    context,
                    response
                )?.let { settingsResponse ->
                    return settingsResponse
                }
            }
            // Reached both when the date is null and when the change response yields null, so the
            // caller always gets a response object.
            logger.eProd("updateDatePickerValue: Unable to update date picker when date is null")
            return DeviceSettingsResponse()
        }


    }

}
