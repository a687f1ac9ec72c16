/*
 * Adapts a date picker row to the double label view: it shows the row's formatted text, supplies
 * the selected and bounding dates as Joda DateTime metadata, and posts a date chosen in the picker
 * back through the view model. Reading goes through SettingsViewModel.getDatePickerOptions, while
 * writing uses getRowID and updateAndNotifyObservers with ViewType.DATE_PICKER.
 */
package com.garmin.welnonix.app.baseviews.doublelabel.datepicker

import android.content.Context
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.app.baseviews.doublelabel.DoubleLabelTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import org.joda.time.DateTime

@Suppress("UNCHECKED_CAST")
class DatePickerTransform(context: Context) : DoubleLabelTransform(context) {

    private val logger = LogUtil(DatePickerTransform::class.java.simpleName)

    override fun getDisplayFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): String {
        val rowData = settingsViewModel.getDatePickerOptions(viewAttributeMap)
        // With no options for the row, the label shows an empty string.
        return rowData?.let {
            getDisplayStringFromLocalizedBundle(rowData.formattedValue)
        } ?: ""
    }

    internal override fun getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        viewId: Int
    ): HashMap<String, Any>? {
        val datePickerOptions = settingsViewModel.getDatePickerOptions(viewAttributeMap)
        datePickerOptions?.let {
            // Only dates that are present get a key, so the returned map may be empty.
            var datePickerMetaData: HashMap<String, Any> = hashMapOf()

            datePickerOptions.minimumDate?.let {
                // Joda's constructor takes year, month, day, hour and minute, so each date becomes
                // midnight at the start of that day in the default time zone.
                datePickerMetaData[ViewKeys.RTS_MINIMUM_VALUE.key] = DateTime(
                    it.year,
                    it.month,
                    it.day,
                    0,
                    0
                )
            }

            datePickerOptions.maximumDate?.let {
                datePickerMetaData[ViewKeys.RTS_MAXIMUM_VALUE.key] = DateTime(
                    it.year,
                    it.month,
                    it.day,
                    0,
                    0
                )
            }

            datePickerOptions.selectedDate?.let {
                datePickerMetaData[ViewKeys.RTS_SELECTED_VALUE.key] = DateTime(
                    it.year,
                    it.month,
                    it.day,
                    0,
                    0
                )
            }
            return datePickerMetaData
        }
        logger.eProd("getMetaDataFromDataModel: Unable to get date options from device.")
        return null
    }

    override fun postDataValueFromDisplay(
        fragment: Fragment?,
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        displayValue: Any?
    ) {
        val rowID = settingsViewModel.getRowID(viewAttributeMap)?.toInt()
        // Without a row ID, or when the display value is not an Int array, nothing is posted and
        // nothing is logged.
        rowID?.let {
            // The first three elements go to Date in order, the same positional order getDate uses
            // for month, day and year; any further elements are ignored.
            val dateFormat = displayValue as? Array<Int>
            dateFormat?.let { array ->
                if (array.size > 2) {
                    val dateToPost = Date(
                        array[0],
                        array[1],
                        array[2]
                    )
                    settingsViewModel.updateAndNotifyObservers(
                        context,
                        ViewType.DATE_PICKER,
                        rowID,
                        dateToPost
                    )
                } else {
                    logger.eProd("postDataValueFromDisplay: Do not have a date format to post")
                }

            }
        }
    }

}
