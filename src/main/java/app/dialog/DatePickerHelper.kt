/*
 * Opens a system date picker seeded from the transform's metadata for the configured setting, and
 * writes the chosen date back through the same transform. The metadata must hold a selected date
 * and a maximum date, while a minimum date is optional. If either required key is missing, or no
 * metadata comes back, it only logs and no dialog is built.
 */
package app.dialog

import android.app.DatePickerDialog
import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.res.R
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.welnonix.app.constants.ViewKeys
import org.joda.time.DateTime

class DatePickerHelper(
    private val context: Context,
    private val transform: SettingsTransform,
    private val settingsViewModel: SettingsViewModel2,
    private val viewAttrs: Map<String, Any?>
) {
    private val logger = SettingsLogger("DatePicker")

    fun showDatePicker() {
        logger.info("showDatePicker: ")

        val metaData = transform.getMetaDataFromDataModel(settingsViewModel, viewAttrs)
        if (metaData != null && metaData.containsKey(ViewKeys.DS_SELECTED_VALUE.key) && metaData.containsKey(
                ViewKeys.DS_MAXIMUM_VALUE.key
            )
        ) {

            // These casts throw ClassCastException if the metadata holds values of another type. A
            // missing minimum yields null, which the nullable cast accepts.
            val selectedDate = metaData[ViewKeys.DS_SELECTED_VALUE.key] as DateTime
            val minDate = metaData[ViewKeys.DS_MINIMUM_VALUE.key] as DateTime?
            val maxDate = metaData[ViewKeys.DS_MAXIMUM_VALUE.key] as DateTime

            // Joda months run from 1 to 12 while the picker's run from 0 to 11, so March goes in
            // as 2 and the listener's 2 is written back as 3.
            val dialog = DatePickerDialog(
                context,
                R.style.DSADialog_DatePickerDialog,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    transform.setValueInDataModel(
                        settingsViewModel,
                        viewAttrs,
                        arrayOf(year, month + 1, dayOfMonth)
                    )
                },
                selectedDate.year,
                selectedDate.monthOfYear - 1,
                selectedDate.dayOfMonth
            )

            if (minDate != null) {
                dialog.datePicker.minDate = minDate.millis
            }
            dialog.datePicker.maxDate = maxDate.millis

            UserDialogsHelper.registerDialog(dialog,context)
        } else if (metaData != null) {
            logger.logException("Metadata from transform does not have selected or max date: $metaData")
        } else {
            logger.logException("Couldn't parse metadata from transform")
        }
    }
}
