/*
 * Shows a date picker dialog for one setting, seeded from a metadata map that the transform reads
 * out of the view model and view attributes. That map supplies the initial date and the optional
 * lower and upper bounds. When the user picks a date and the device is connected, the date goes
 * back through the same transform as a month-day-year array. When no metadata comes back, an error
 * dialog with a single OK button is shown instead of the picker.
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.datepicker

import com.garmin.welnonix.app.baseviews.doublelabel.datepicker.DatePickerTransform
import android.app.DatePickerDialog
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.welnonix.app.constants.ViewKeys.*
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import org.joda.time.DateTime

class DatePickerView(private var fragment: Fragment,
                     private var transform: DatePickerTransform,
                     private var settingsViewModel: SettingsViewModel,
                     private var viewAttrs: Map<String, Any?>) {

    companion object {
        private val logger =
                LogUtil("DatePickerView")
    }

    private val context = fragment.requireContext()

    fun showDatePicker() {
        logger.d("showDatePicker: ")
        val metaData = transform.getMetaDataFromDataModel(settingsViewModel, viewAttrs)
        val datePickerDialog = metaData?.let {
            // Falls back to the current date when no selected value is stored, so the dialog
            // always opens on a real day.
            var date: DateTime = metaData[RTS_SELECTED_VALUE.key] as DateTime? ?: DateTime.now()
            var minYear: DateTime? = metaData[RTS_MINIMUM_VALUE.key] as DateTime?
            var maxYear: DateTime? = metaData[RTS_MAXIMUM_VALUE.key] as DateTime?

            // Create a new instance of DatePickerDialog
            val datePickerDialog =
                    DatePickerDialog(
                            context,
                            R.style.RTSDatePickerDialogStyle,
                            { _, year, month, day ->
                                if (NetworkValidator.isDeviceConnected(fragment)) {
                                    // DatePickerDialog reports months from 0, while the initial
                                    // value passed in below converts from Joda's 1-based month.
                                    // Adding 1 here keeps them consistent, so a picked month index
                                    // of 2 is sent as 3, followed by day and year.
                                    val dateArray: Array<Int> = arrayOf(month + 1, day, year)
                                    transform.postDataValueFromDisplay(fragment, settingsViewModel, viewAttrs, dateArray)
                                }
                            },
                            date.year,
                            date.monthOfYear - 1,
                            date.dayOfMonth
                    )

            minYear?.let {
                // minDate and maxDate take epoch milliseconds; each bound is set only when
                // present, and the picker's own limits apply otherwise.
                datePickerDialog.datePicker.minDate = minYear.millis
            }
            maxYear?.let {
                datePickerDialog.datePicker.maxDate = maxYear.millis
            }
            UserDialogsHelper.showDialog(datePickerDialog, context)
        }
        // Here apply runs on this DatePickerView, and the block runs whenever the let above yields
        // null, which includes a null metaData.
        datePickerDialog ?: apply {
            logger.eProd("showDatePicker: Did not get date picker values")
            val title = context.getString(R.string.unable_to_update_settings)
            val description = context.getString(R.string.unable_to_update_settings_description)
            val okString = fragment.requireContext().getString(R.string.lbl_ok)
            // The error dialog cannot be closed with the back button, and its OK handler is empty.
            UserDialogsHelper.createCustomDialog(context, title, description, Pair(okString) { _, _ -> }, cancelOnBackButton = false).show()
        }
    }
}
